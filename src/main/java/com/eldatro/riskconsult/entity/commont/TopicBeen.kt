/*
 * Holds a topic with its questions and their choices as mutable data classes whose fields all have
 * defaults, and builds labelled display strings from them. A TopicBeen holds Question items, and
 * each Question holds Choice items, which extend BaseSelectBean.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean
import com.dratetix.lib_common.utils.TimeUtils

data class TopicBeen(
    var appType:Int = 0,
    var auditStatus:Int = 0,
    var cover:String = "",
    var id:String = "",
    var participants:Int = 0,
    var questionList:MutableList<Question> = mutableListOf(),
    var source:String = "",
    var sourceDate:String = "0",
    var title:String = "",
    var topNum:Int = 0,
    var transfer:String = "",
    var weight:Int = 0,
    var asJoined:Boolean = false//标识是否参与
){
    fun sourceStr():String{
        return "来源：${source}"
    }
    fun timeStr():String{
        var date = "时间："
        try {
            // sourceDate is parsed with toLong, so the default "0" yields formatTime(0); a
            // non-numeric value throws, is caught, and the result is only the "时间：" label.
            date += TimeUtils.formatTime(sourceDate.toLong())
        }catch (e:Exception){
            e.printStackTrace()
        }
        return date
    }
    fun transferStr():String{
        return "整理：${transfer}"
    }

    data class Question(
        var analysis:String = "",//解析
        var analysisPicUri:String = "",//解析图片
        var analysisPicUrlSet:MutableList<Any> = mutableListOf(),//解析图片
        var answers:String = "",//答案
        var answersSet:MutableList<String> = mutableListOf(),//答案集合
        var choiceList:MutableList<Choice> = mutableListOf(),
        var examId:String = "",
        var id:String = "",
        var questPicUri:String = "",//问题图片
        var questPicUrlSet:MutableList<Any> = mutableListOf(),//问题图片
        var subject:String = "",//题目
        var type:Int = 0,
        var waid:MutableList<Any> = mutableListOf(),
        var wid:Int = 0,
        var num:Int = 0//序号
    ){
        fun analysisStr():String{
            return "解析：$analysis"
        }
        fun questionStr():String{
            // Joins the number and subject with "、", so num 3 and subject "X" give "3、X".
            return "${num}、$subject"
        }

        data class Choice(
            var asSelected:Int = 0,
            var examId:String = "",
            var id:String = "",
            var questionId:String = "",//题目
            var score:Int = 0,//选项分数
            var subject:String = "",//选项
            var userChoiceType:Int = 0,
            var num:String = "A",//序号
            var asTrue:Boolean = false//控件
        ): BaseSelectBean(){
            fun answerStr():String{
                // The letter comes from num, which defaults to "A"; num "B" and subject "Y" give
                // "B.Y".
                return "${num}.$subject"
            }
        }
    }
}

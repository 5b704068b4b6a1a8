/*
 * Converts z-scores to percentiles using a table loaded from z.json. initData must be called, and
 * its asynchronous load must finish, before getInstance. Until then map is null and getInstance
 * throws. After that, one instance is created lazily with double-checked locking. zScoreToPercent
 * splits a rounded z-score into a row key and a column key and reads the stored fraction.
 */
package com.eldatro.riskconsult.ui.smalltools

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.dratetix.lib_common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import kotlin.math.abs

/**
 * 工具类方法
 */
class ToolHelper {
    companion object {
        /**
         * The outer key is the z-score cut to tenths, such as "1.2". The inner key is the
         * hundredths part, such as "0.03".
         */
        var map:Map<String,Map<String,String>>?=null
        @Volatile
        private var instance: ToolHelper? = null
        fun getInstance(): ToolHelper {
            if (map==null){
               throw RuntimeException("必须先调用 initData() 方法")
            }else{
                return instance ?: synchronized(this) {
                    instance ?: ToolHelper().also { instance = it }
                }
            }
        }
        //初始化数据到内存中 //Z-Score 百分数表
        fun initData() {
            // Parsing runs on an io thread and map is assigned on the main thread.
            AssetsUtil.getJsonStr("z.json").map{
                Gson().fromJson<Map<String, Map<String, String>>>(it, object : TypeToken<Map<String, Map<String, String>>>() {}.type)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
               map=it
            }
        }
    }

    /**
     * Z 分数转百分数（通过从数据映射文件中获取 Z 表范围内的百分数
     * @param inputZ Z 分数
     * @return 返回百分位数的值
     */
    fun zScoreToPercent(inputZ:Double):Double {
        // Only values strictly beyond ±3 are clamped; exactly 3 or -3 still go to the table.
        if (inputZ>3){
            return 100.0
        }
        if (inputZ<-3){
            return 0.0
        }
        //对 Z 分数进行修正 保留两位小数 ROUND_HALF_UP(四舍五入)
        val newZScore = BigDecimal(inputZ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        LogUtils.e("newZScore->$newZScore","ToolHelper")
        //去掉末尾的 .0
        val wholeNum = Regex("""\.0+$""").replace(BigDecimal.valueOf(newZScore).setScale(1, BigDecimal.ROUND_DOWN).toString(), "").let { if (newZScore < 0 && it == "0") "-0" else it }
        // For 1.23: round(123) % 10 = 3, and 3/100f gives "0.03". A zero hundredths digit gives
        // "0.0", which is stripped to "0".
        val doubleNum = Regex("""\.0+$""").replace(((Math.round(abs(newZScore)*100).toInt()%10)/100f).toString(), "")
        val row = map!!.get(wholeNum)
        //如果取不到百分比那么就取0
        return (row?.get(doubleNum) ?: "0").toDouble() * 100
    }

}

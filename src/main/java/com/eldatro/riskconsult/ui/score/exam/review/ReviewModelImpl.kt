/*
 * Fetches one page of exam-review records and flattens each question into list rows: a header row
 * with a prefixed, numbered title and images, option rows for non-fill questions, then an analysis
 * row. For fill-in questions, each marker is replaced inline by the given answer, and its
 * character range is recorded for highlighting. Paging data, code and message are copied onto a
 * new entity, which is delivered to the observer through the base class's scheduler.
 */
package com.eldatro.riskconsult.ui.score.exam.review

import android.text.TextUtils
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.score.exam.entity.NetReviewBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ReviewBeen
import com.eldatro.riskconsult.widget.fill.AnswerRange
import io.reactivex.Observer

class ReviewModelImpl : BaseModelImpl<Api>(),ReviewContract.Model{

    override val api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadReviews(
        observer: Observer<BaseEntity<BaseListBeen<ReviewBeen>>>,
        groupCode:String,
        examId: String,
        page: Int
    ) {
        // Page size is fixed at 20 here and must match the 20 used for question numbering below,
        // or numbers would skip or repeat across pages.
        subscribeOnScheduler(observer,api.pageExamReviews(groupCode, examId,page, 20).map {
            val entity = BaseEntity<BaseListBeen<ReviewBeen>>()
            val listBeen = BaseListBeen<ReviewBeen>()
            // A null result or record list gives an empty page. Each record appends several rows,
            // so the page's records are rows, not questions.
            it.result?.records?.forEachIndexed { index, answerBeen ->
                val review = ReviewBeen()
                review.questionId = answerBeen.questionId
                // The quType codes 0 to 3 get a type prefix; any other code keeps just the title
                // and score.
                review.questionTitle = when(answerBeen.quType){
                    0 -> "单选${answerBeen.title}(${answerBeen.score}分)"
                    1 -> "多选${answerBeen.title}(${answerBeen.score}分)"
                    2 -> "判断${answerBeen.title}(${answerBeen.score}分)"
                    3 -> "填空${answerBeen.title}(${answerBeen.score}分)"
                    else -> "${answerBeen.title}(${answerBeen.score}分)"
                }
                review.questionScore = answerBeen.score
                review.questionType = answerBeen.quType
                // The image field is a comma-separated list, and each piece becomes one image
                // entry.
                if(!TextUtils.isEmpty(answerBeen.image)){
                    val list = mutableListOf<ImaBeen>()
                    answerBeen.image.split(",").forEach {
                        list.add(ImaBeen(it))
                    }
                    review.questionImages = list
                }
                // The number runs on across pages and is zero-padded below 10: page 2, index 3
                // gives (2-1)*20+4 = 24, and page 1, index 0 gives "01".
                review.questionNum =
                    ((page - 1) * 20 + (index + 1)).let { num -> if(num <= 9) "0${num}" else num.toString() }
                // The header layout is chosen by image count: none, one or several.
                review.type = if(review.questionImages.isEmpty()) 0
                else if(review.questionImages.size == 1) 1
                else 2
                if(answerBeen.quType == 3){
                    if(answerBeen.options.size > 1)
                        // Options are matched to fill markers in orderNum order, so they are
                        // sorted before the marker loop.
                        answerBeen.options.sortBy { it.orderNum}
                    // With no options, every marker becomes the same placeholder, and each
                    // occurrence is recorded as a range that is not right.
                    if(answerBeen.options.isEmpty()){
                        review.questionTitle = review.questionTitle.replace("<fill>","    未填写    ")
                        var index = review.questionTitle.indexOf("    未填写    ",0)
                        while (index != -1){
                            review.fillRangeList.add(AnswerRange(index, index + "    未填写    ".length, false))
                            index = review.questionTitle.indexOf("    未填写    ",index + "    未填写    ".length)
                        }
                    }else{
                        var title = review.questionTitle
                        var index = title.indexOf("<fill>",0)
                        var curIndex = 0
                        // Markers are replaced one at a time from the left, so each search finds
                        // the next unreplaced marker at an index already shifted by earlier
                        // replacements. A marker at 5 replaced by an 8-character answer spans 5 to
                        // 13.
                        while (index != -1){
                            // When there are more markers than options, an empty option stands in,
                            // which shows the placeholder and counts as not right.
                            val option = try {
                                answerBeen.options[curIndex]
                            } catch (e: IndexOutOfBoundsException) {
                                e.printStackTrace()
                                NetReviewBeen.Option("","","","","",0,false,false)
                            }
                            // Answers get the same four-space padding on each side as the
                            // placeholder.
                            val offset = if(TextUtils.isEmpty(option.orgAnswer)) "    未填写    "
                                         else "    ${option.orgAnswer}    "
                            val answerRange = AnswerRange(index, index + "<fill>".length, option.asRight)
                            curIndex++
                            title = title.replaceFirst("<fill>",offset)
                            review.questionTitle = title
                            answerRange.end = answerRange.start + offset.length
                            review.fillRangeList.add(answerRange)
                            index = title.indexOf("<fill>",0)
                        }
                    }
                }
                (listBeen.records as MutableList<ReviewBeen>).add(review)
                // Fill questions already show their answers inline, so only other types get
                // per-option rows.
                if(answerBeen.quType != 3){
                    answerBeen.options.forEachIndexed { optIndex, optionsBean ->
                        val option = ReviewBeen()
                        option.questionId = answerBeen.questionId
                        option.questionType = answerBeen.quType
                        option.answerId = optionsBean.id
                        option.answerTitle = optionsBean.description
                        option.asRight = optionsBean.asRight
                        option.asChoose = optionsBean.asChoose
                        if(!TextUtils.isEmpty(optionsBean.image)){
                            val list = mutableListOf<ImaBeen>()
                            optionsBean.image.split(",").forEach {
                                list.add(ImaBeen(it))
                            }
                            option.answerImages = list
                        }
                        // Options are lettered from A and wrap back to A after the 26th.
                        option.answerNum = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"[optIndex % 26].toString()
                        // Type 2 questions always use layout 5. Otherwise the layout depends on
                        // whether text is present and on the image count.
                        option.type = when(option.questionType){
                            2 -> 5
                            else -> if(TextUtils.isEmpty(option.answerTitle)){//选项图片
                                if(option.answerImages.size == 1) 6
                                else 8
                            }else{//选项文字
                                if(option.answerImages.isEmpty()) 3
                                else 4
                            }
                        }
                        (listBeen.records as MutableList<ReviewBeen>).add(option)
                    }
                }
                val bean = ReviewBeen()
                bean.type = 7
                bean.analysis = answerBeen.analysis
                bean.analysisImg = answerBeen.analysisImg
                bean.analysisImgSize = if(TextUtils.isEmpty(answerBeen.analysisImg)) 0
                else answerBeen.analysisImg.split(",").size
                (listBeen.records as MutableList<ReviewBeen>).add(bean)
            }
            // Missing paging info defaults to page 1 of 1.
            listBeen.current = it.result?.current ?: 1
            listBeen.pages = it.result?.pages ?: 1
            entity.result = listBeen
            entity.errMsg = it.errMsg
            entity.resCode = it.resCode
            entity
        })
    }

    companion object
}

/*
 * Fetches questionnaire pages and submits answers through the Api built by NetManager, handing
 * each call to subscribeOnScheduler. Each loaded page is rebuilt into one flat list in which every
 * question is directly followed by its answer items, so a single list can feed mixed rows. Titles
 * get a type prefix, fill-in markers become prompts with recorded character ranges,
 * comma-separated image strings become ImaBeen lists, and question numbers run on across pages
 * using PAGE_SIZE.
 */
package com.eldatro.riskconsult.ui.score.exam.questionnaire

import android.text.TextUtils
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireABeen
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireQBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQuestionnaireAnswer
import com.eldatro.riskconsult.widget.fill.AnswerRange
import io.reactivex.Observer

class QuestionnaireModelImpl : BaseModelImpl<Api>(), QuestionnaireContract.Model {

    companion object{
        /**
         * Sent to the server as the page size and also used to turn a per-page index into a
         * question number, so both uses must agree.
         */
        const val PAGE_SIZE = 20 //默认的页容量大小
    }

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun submitAnswers(
        observer: Observer<BaseEntity<Boolean>>,
        list: List<RQuestionnaireAnswer>
    ) {
        val observable = api.submitQuestionnaire(list)
        subscribeOnScheduler(observer, observable)
    }

    override fun loadQuestionnaire(
        observer: Observer<BaseEntity<BaseListBeen<Any>>>,
        qnId: String,
        page: Int
    ) {
        // The map copies errMsg and resCode unchanged and rebuilds only the result, so a response
        // without a result still arrives with empty records.
        val observable = api.pageQuestionnaire(qnId, page, PAGE_SIZE)
            .map {
                val been = BaseEntity<BaseListBeen<Any>>()
                been.errMsg = it.errMsg
                been.resCode = it.resCode
                val newList = BaseListBeen<Any>()
                // Records are visited in server order, and each question is appended before its
                // answers, which keeps a question's answers directly after it.
                it.result?.let { pageResult ->
                    //遍历问题集合{QuestionnaireBeen}，按下标生成新集合
                    pageResult.records.forEachIndexed { questionIndex, qItem ->
                        val lastIndex = questionIndex + 1 //题目在当前页中的序号（从1开始）
                        //{对每一个问题QuestionnaireQBeen进行处理,生成新list}
                        val itemQBeen = QuestionnaireQBeen().apply {
                            id = qItem.id
                            this.qnId = qItem.qnId
                            quType = qItem.quType//        |_< 單選(0) 多選(1) 填空(3) 判斷(2) 簡答(4) >
                            asMust = qItem.asMust
                            orderNum = qItem.orderNum
                            // The prefix comes before the title text, so fill-in ranges below are
                            // offsets into the prefixed string.
                            title = when (quType) {
                                0 -> "单选${qItem.title}"
                                1 -> "多选${qItem.title}"
                                2 -> "判断${qItem.title}"
                                3 -> {
                                    // Each <fill> becomes a fixed spaced prompt; for example
                                    // '填空A<fill>B' puts the prompt at index 3, after the
                                    // two-character prefix and 'A', recorded as 3 to 3 plus the
                                    // prompt length.
                                    val title2 = "填空${qItem.title}".replace(
                                        "<fill>",
                                        "    点击输入    "
                                    )
                                    fillRangList.clear()
                                    //获取其间下标
                                    var indexPoint = title2.indexOf("    点击输入    ")
                                    while (indexPoint != -1) {
                                        //添加
                                        fillRangList.add(
                                            AnswerRange(
                                                indexPoint,
                                                indexPoint + "    点击输入    ".length,
                                                false,
                                                false
                                            )
                                        )
                                        // The search resumes after the end of the previous prompt,
                                        // so each prompt is recorded once; prompt text already
                                        // present in the server title is recorded too.
                                        indexPoint = title2.indexOf(
                                            "    点击输入    ",
                                            indexPoint + "    点击输入    ".length
                                        )
                                    }
                                    title2
                                }
                                4 -> "简答${qItem.title}"
                                else -> qItem.title
                            }
                            //问题的图片
                            if (!TextUtils.isEmpty(qItem.images)) {
                                // Every comma-separated piece, including an empty one, becomes one
                                // ImaBeen.
                                val split = qItem.images.split(",")
                                split.forEach { imageList.add(ImaBeen(it)) }
                            }
                            //问题图片的类型：0表示无图，1表示单张图片，2表示多张图片
                            imageType = when (imageList.size) {
                                0 -> 0 //无图
                                1 -> 1 //单图
                                else -> 2 //多图
                            }
                            //题目题号（题目在当前列表中的顺序数字（用于页面展示题号））
                            val sNum = lastIndex + PAGE_SIZE * (page - 1)
                            // Replaces the server orderNum with a number that runs on across
                            // pages: the third question on page 2 is 3 + 20 × 1 = 23, shown as
                            // '23', while the first on page 1 becomes '01'.
                            orderNum = if (sNum > 9) "$sNum" else "0$sNum"
                        }
                        (newList.records as MutableList<Any>).add(itemQBeen)
                        // Short answers ignore any options and get one synthetic answer item;
                        // other types change each option in place, with letters wrapping so the
                        // 27th is 'A' again, then append them all.
                        if (itemQBeen.quType == 4) {//如果是 简答题型 无选项，只添加一个答案项
                            (newList.records as MutableList<Any>).add(
                                QuestionnaireABeen(
                                    quType = 4,
                                    questionId = qItem.id,
                                    answerType = 4
                                )
                            )
                        } else {
                            //获取问题的选项集合{QuestionnaireABeen}，逐项处理后全部添加
                            qItem.options.forEachIndexed { optionIndex, aItem ->
                                // 当前答案的题号{A~Z 循环}
                                aItem.answerNum =
                                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ".run { get(optionIndex % length).toString() }
                                // 当前答案的图片集合
                                if (!TextUtils.isEmpty(aItem.images)) {
                                    aItem.images.split(",").forEach {
                                        aItem.imageList.add(ImaBeen(it))
                                    }
                                }
                                //选项的展示类型：单选/多选根据描述和图片数决定，其它题型直接使用题型
                                aItem.answerType = when (qItem.quType) {
                                    // An option with an empty description gets 9996 with exactly
                                    // one image and 9995 otherwise, even with no image; with a
                                    // description, 0, 1 or more images give 9999, 9998 or 9997.
                                    0, 1 -> {
                                        if (aItem.description.isEmpty()) {
                                            if (aItem.imageList.size == 1) 9996 else 9995//只显示图片
                                        } else {
                                            when (aItem.imageList.size) {
                                                0 -> 9999//只显示描述
                                                1 -> 9998  //左边有图片
                                                else -> 9997//大图在上，文字在下
                                            }
                                        }
                                    }
                                    else -> qItem.quType
                                }
                                //QuestionnaireABeen中存在quType(问题的type),主要是为适配器使用
                                aItem.quType = qItem.quType
                            }
                            //添加所有答案QuestionnaireABeen
                            (newList.records as MutableList<Any>).addAll(qItem.options)
                        }
                    }
                }
                //赋值
                newList.current = it.result?.current ?: 1
                // With a null result, records stay empty and paging falls back to page 1 of 1.
                newList.pages = it.result?.pages ?: 1
                been.result = newList
                been
            }
        subscribeOnScheduler(observer, observable)
    }

}

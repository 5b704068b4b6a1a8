/*
 * Shows a questionnaire as one flat list that mixes question items and answer items, and can
 * append a submit footer. Each item's view type is a layout resource id. It is picked from the
 * item's runtime class and its numeric type field, and bindData switches on that same id to fill
 * the row. Selection state lives in each answer's isSelect flag. Row clicks go to selectAnswer,
 * which changes the flags and then rebinds the whole list so every row restyles from them. When
 * the RecyclerView uses a GridLayoutManager, judge and single-image answers take one span and all
 * other rows take two.
 */
package com.eldatro.riskconsult.ui.score.exam.questionnaire

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireABeen
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireQBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.fill.FillBlankView

class QuestionnaireAdapter(context: Context, dataList: List<Any>, val onSubmit: () -> Unit): CommonAdapter<Any>(context, dataList){

    /**
     * When false, one extra footer position is added after the data, and getItemCount and
     * getItemViewType both read this flag to agree on that position.
     */
    var hasMore = false
    /**
     * Maps each position to a layout id. Questions choose by imageType: 1 gives a single image, 2
     * gives an image group, and anything else is text only. Answers choose by answerType, where
     * the 999x codes are choice variants and 2, 3 and 4 are judge, fill and subjective. Any other
     * answerType, or an item that is neither class, throws IllegalArgumentException, so every item
     * in the data list must be one of these two classes with a known code.
     */
    override fun getItemViewType(position: Int): Int =
        if (hasMore) {
            when (val t = dataList[position]) {
                is QuestionnaireQBeen -> {
                    when (t.imageType) {
                        1 -> R.layout.item_questionnaire_question_single_img
                        2 -> R.layout.item_questionnaire_question_many_img
                        else -> R.layout.item_questionnaire_question
                    }
                }
                is QuestionnaireABeen -> when (t.answerType) {
                    9999 -> R.layout.item_questionnaire_answer
                    9998 -> R.layout.item_questionnaire_answer_text_single_img
                    9997 -> R.layout.item_questionnaire_answer_text_multiple_img
                    9996 -> R.layout.item_questionnaire_answer_single_img
                    9995 -> R.layout.item_questionnaire_answer_multiple_img
                    2 -> R.layout.item_questionnaire_answer_judge
                    3 -> R.layout.item_questionnaire_answer_fill
                    4 -> R.layout.item_questionnaire_answer_subjective
                    else -> throw IllegalArgumentException("超出设定题型")
                }
                else -> throw IllegalArgumentException("数据类型异常")
            }
        } else {
            // This check must come before indexing the data list. For example, with 3 items
            // itemCount is 4, so position 3 is the footer and dataList[3] would be out of range.
            if (position + 1 == itemCount)
                R.layout.item_questionnaire_footer
            else
                when (val t = dataList[position]) {
                    is QuestionnaireQBeen -> {
                        when (t.imageType) {
                            1 -> R.layout.item_questionnaire_question_single_img
                            2 -> R.layout.item_questionnaire_question_many_img
                            else -> R.layout.item_questionnaire_question
                        }
                    }
                    is QuestionnaireABeen -> when (t.answerType) {
                        9999 -> R.layout.item_questionnaire_answer
                        9998 -> R.layout.item_questionnaire_answer_text_single_img
                        9997 -> R.layout.item_questionnaire_answer_text_multiple_img
                        9996 -> R.layout.item_questionnaire_answer_single_img
                        9995 -> R.layout.item_questionnaire_answer_multiple_img
                        2 -> R.layout.item_questionnaire_answer_judge
                        3 -> R.layout.item_questionnaire_answer_fill
                        4 -> R.layout.item_questionnaire_answer_subjective
                        else -> throw IllegalArgumentException("超出设定题型")
                    }
                    else -> throw IllegalArgumentException("数据类型异常")
                }
        }

    /**
     * The extra 1 is the footer slot, and it exists only while hasMore is false.
     */
    override fun getItemCount(): Int = if (hasMore) super.getItemCount() else super.getItemCount() + 1

    /**
     * The span lookup is installed only for a GridLayoutManager. Under any other layout manager
     * every row simply uses its own layout.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if(layoutManager is GridLayoutManager){
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A span size of 1 lets two judge or single-image answers share a row when the
                    // grid has two spans; every other type fills the row.
                    return when (getItemViewType(position)) {
                        R.layout.item_questionnaire_answer_judge,
                        R.layout.item_questionnaire_answer_single_img -> 1
                        else -> 2
                    }
                }
            })
        }
    }

    /**
     * A single loader, created on first use, is shared by every ImgGridView row. It loads each
     * path as a bitmap through Glide, with DiskCacheStrategy.ALL so both source and decoded images
     * are cached on disk.
     */
    val imgLoader by lazy {
        object : ImgGridView.ImageLoader(){
            override fun loadImage(iv: ImageView, path: String) {
                Glide.with(iv)
                    .asBitmap()
                    .load(path)
                    .apply(RequestOptions().apply {
                        this.diskCacheStrategy(DiskCacheStrategy.ALL)
                    })
                    .into(iv)
            }
        }
    }

    /**
     * Dispatches on the same layout id that getItemViewType returned. Each branch safe-casts the
     * item and returns without binding if the cast fails.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_questionnaire_footer -> {
                // The footer only forwards the tap to the onSubmit callback passed into the
                // constructor.
                holder.itemView.findViewById<Button>(R.id.btSubmit)
                    .setOnClickListener { onSubmit.invoke() }
            }
            R.layout.item_questionnaire_question -> {
                val t = dataList[position] as? QuestionnaireQBeen ?: return
                // INVISIBLE rather than GONE keeps the marker's space, so titles line up whether
                // or not the question is required.
                holder.itemView.findViewById<TextView>(R.id.tvMust)
                    .setVisibility(
                        if (t.asMust) View.VISIBLE
                        else View.INVISIBLE
                    )
                holder.setText(R.id.tvNum, t.orderNum)
                // The title is drawn by FillBlankView together with the fill ranges, fill answers
                // and qType, so fill-in blanks sit inside the question text.
                holder.itemView.findViewById<FillBlankView>(R.id.tvQuestionTitle)
                    .setData(
                        t.title,
                        t.fillRangList,
                        t.fillAnswerList,
                        t.qType
                    )
            }
            //题目单图
            R.layout.item_questionnaire_question_single_img -> {
                val t = dataList[position] as? QuestionnaireQBeen ?: return
                holder.itemView.findViewById<TextView>(R.id.tvMust)
                    .setVisibility(
                        if (t.asMust) View.VISIBLE
                        else View.INVISIBLE
                    )
                holder.setText(R.id.tvNum, t.orderNum)
                holder.itemView.findViewById<FillBlankView>(R.id.tvQuestionTitle)
                    .setData(
                        t.title,
                        t.fillRangList,
                        t.fillAnswerList,
                        t.qType
                    )
                // Only the first image is shown. This branch is reached when imageType is 1 and
                // expects imageList to hold at least one entry, because get(0) on an empty list
                // throws.
                holder.itemView.findViewById<ImageView>(R.id.mImageView).loadImage(t.imageList.get(0).pathStr)

            }
            //题目组图
            R.layout.item_questionnaire_question_many_img -> {
                val t = dataList[position] as? QuestionnaireQBeen ?: return
                holder.itemView.findViewById<TextView>(R.id.tvMust)
                    .setVisibility(
                        if (t.asMust) View.VISIBLE
                        else View.INVISIBLE
                    )
                holder.setText(R.id.tvNum, t.orderNum)
                holder.itemView.findViewById<FillBlankView>(R.id.tvQuestionTitle)
                    .setData(
                        t.title,
                        t.fillRangList,
                        t.fillAnswerList,
                        t.qType
                    )
                // Hands the whole imageList to the grid, with the shared loader supplying the
                // Glide calls.
                holder.itemView.findViewById<ImgGridView>(R.id.mImgGridView).apply {
                    this.setImageLoader(imgLoader)
                    this.setData(t.imageList)
                }
            }
            R.layout.item_questionnaire_answer_single_img -> {
                val t = dataList[position] as? QuestionnaireABeen ?: return
                // Both the number label and the whole row route taps to selectAnswer, so tapping
                // either one selects the answer.
                holder.itemView.findViewById<TextView>(R.id.tvNum).apply {
                    this.text = t.answerNum
                    this.isSelected = t.isSelect
                    setOnClickListener { selectAnswer(t) }
                }
                // The image is loaded only when the list is non-empty and the first entry has a
                // non-null path. Otherwise this block is skipped.
                t.imageList.takeIf { it.isNotEmpty() }?.get(0)?.pathStr?.let { path ->
                    holder.itemView.findViewById<ImageView>(R.id.mImgGridView).apply {
                        this.loadImage(path)
                        // An empty listener makes the image view clickable, so taps on the image
                        // itself are consumed and do not reach the row's selection listener.
                        setOnClickListener {  }
                    }
                }
                // Views are restyled only through isSelected, so the selected look depends on the
                // layout's state drawables.
                holder.itemView.findViewById<View>(R.id.mView).isSelected = t.isSelect
                holder.itemView.setOnClickListener { selectAnswer(t) }
            }
            //试题组图
            R.layout.item_questionnaire_answer_multiple_img -> {
                val t = dataList[position] as? QuestionnaireABeen ?: return
                holder.itemView.findViewById<TextView>(R.id.tvNum).apply {
                    this.text = t.answerNum
                    this.isSelected = t.isSelect
                    setOnClickListener { selectAnswer(t) }
                }

                // The grid also gets isSelected so its styling follows the answer's selection.
                holder.itemView.findViewById<ImgGridView>(R.id.mImgGridView).apply {
                    this.isSelected = t.isSelect
                    this.setImageLoader(imgLoader)
                    this.setData(t.imageList)
                    this.setCallback(object : ImgGridView.OnItemClickListener {
                        override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                        }
                    })
                }
                holder.itemView.setOnClickListener { selectAnswer(t) }

            }
            //选项+组图
            R.layout.item_questionnaire_answer_text_multiple_img,
            R.layout.item_questionnaire_answer_text_single_img -> {
                // Both the single and the multiple text-with-image layouts bind the same way. Each
                // is expected to contain an ImgGridView with id mImgGridView, and all the images
                // in the list go into that grid.
                val t = dataList[position] as? QuestionnaireABeen ?: return
                holder.itemView.findViewById<ConstraintLayout>(R.id.mConstraintLayout)
                    .isSelected = t.isSelect
                holder.itemView.findViewById<TextView>(R.id.tvNum)
                    .apply {
                        this.isSelected = t.isSelect
                        this.text = t.answerNum
                    }
                holder.itemView.findViewById<View>(R.id.line).isSelected = t.isSelect
                holder.itemView.findViewById<TextView>(R.id.tvAnswerContent)
                    .apply {
                        this.text = t.description
                        this.isSelected = t.isSelect
                    }

                holder.itemView.findViewById<ImgGridView>(R.id.mImgGridView)
                    .apply {
                        this.isSelected = t.isSelect
                        setImageLoader(imgLoader)
                        setData(t.imageList)
                        this.setCallback(object : ImgGridView.OnItemClickListener {
                            override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                            }
                        })
                    }
                holder.itemView.setOnClickListener { selectAnswer(t) }
            }
            //选项
            R.layout.item_questionnaire_answer-> {
                // This is a plain text option. The container, number, divider and content all
                // mirror isSelect, and any tap on the row goes to selectAnswer.
                val t = dataList[position] as? QuestionnaireABeen ?: return
                holder.itemView.findViewById<ConstraintLayout>(R.id.mConstraintLayout)
                    .isSelected = t.isSelect
                holder.itemView.findViewById<TextView>(R.id.tvNum)
                    .apply {
                        this.isSelected = t.isSelect
                        this.text = t.answerNum
                    }
                holder.itemView.findViewById<View>(R.id.line).isSelected = t.isSelect
                holder.itemView.findViewById<TextView>(R.id.tvAnswerContent)
                    .apply {
                        this.text = t.description
                        this.isSelected = t.isSelect
                    }
                holder.itemView.setOnClickListener { selectAnswer(t) }
            }
            //简答
            R.layout.item_questionnaire_answer_subjective -> {
                val t = dataList[position] as? QuestionnaireABeen ?: return
                // A subjective answer is marked selected whenever it is bound, whether or not any
                // text has been entered.
                t.isSelect = true
                holder.itemView.findViewById<EditText>(R.id.mEditText)
                    .apply {
                        // The watcher of the item this recycled EditText showed before is removed
                        // first, so neither setText nor typing writes into that earlier item.
                        this.removeTextChangedListener(this.tag as? TextWatcher)
                        this.setText(t.subjectiveAnswer)
                        // Puts the cursor after the restored text, so typing continues at the end.
                        this.setSelection(t.subjectiveAnswer.length)
                        // The new watcher is kept in the tag, so the next bind can remove it.
                        this.addTextChangedListener(object : TextWatcher{
                            override fun afterTextChanged(s: Editable?) {
                                // Writes into the item captured at this bind. Together with the
                                // removal above, that keeps each edit on the item the row
                                // currently shows.
                                t.subjectiveAnswer = s.toString()
                            }

                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }
                        }.also { this.tag = it })
                    }
            }
            //判断
            R.layout.item_questionnaire_answer_judge -> {
                // A judge option shows its description as the label. The row is one span wide in a
                // grid, so two options can sit side by side.
                val t = dataList[position] as? QuestionnaireABeen ?: return
                holder.itemView.findViewById<TextView>(R.id.mTextView)
                    .apply {
                        this.isSelected = t.isSelect
                        this.text = t.description
                    }
                holder.itemView.setOnClickListener { selectAnswer(t) }
            }
            //填空
            R.layout.item_questionnaire_answer_fill -> {}
            else -> {}
        }
    }

    /**
     * quType 1 toggles the tapped answer and leaves its siblings alone, so several can be
     * selected. With quType 0 or 2, every answer with the same questionId is cleared and then the
     * tapped one is set, so exactly one stays selected and tapping it again keeps it selected. For
     * example, with B selected among A, B and C of one question, tapping C leaves only C set. Any
     * other quType changes nothing. notifyDataSetChanged rebinds every row, which is how the
     * isSelected styling updates.
     */
    fun selectAnswer(t: QuestionnaireABeen){
        when(t.quType){
            1 -> {
                t.isSelect = !t.isSelect
                notifyDataSetChanged()
            }
            0,2 ->{
                // Siblings are found by scanning the whole data list for answers sharing
                // questionId, so the cost grows with the list length.
                val arrayList = arrayListOf<QuestionnaireABeen>()
                dataList.forEach {
                    if(it is QuestionnaireABeen && t.questionId == it.questionId) arrayList.add(it)
                }
                arrayList.forEach { it.isSelect = false }
                t.isSelect = true
                notifyDataSetChanged()
            }
            else -> {}
        }
    }
}

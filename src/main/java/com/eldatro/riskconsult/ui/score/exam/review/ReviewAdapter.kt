/*
 * Binds a mixed list of exam-review rows inside a RecyclerView: question text, question images,
 * answer options in several shapes, and an analysis text. getItemViewType maps each ReviewBeen's
 * numeric type to a layout id, and bindData switches on that same id to fill the row's views.
 * Answer rows show their state by setting drawable levels from asRight and asChoose. Every image
 * tap is forwarded to onCheckBigPicture with an image list and a start index. When the
 * RecyclerView uses a GridLayoutManager, onAttachedToRecyclerView installs a span lookup so some
 * answer types take half the width of the others.
 */
package com.eldatro.riskconsult.ui.score.exam.review

import com.eldatro.riskconsult.base.mvp.loadImage
import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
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
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ReviewBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.fill.FillBlankView

/**
 * Image rows never open a viewer themselves; they hand the tapped list and index to
 * onCheckBigPicture, so the caller decides how to show the large picture.
 */
class ReviewAdapter(
    context: Context,
    dataList: MutableList<ReviewBeen>,
    private val onCheckBigPicture: (List<MultipleFileIm>, Int) -> Unit //查看大图
): CommonAdapter<ReviewBeen>(context,dataList){

    //图片加载器
    private val imgLoader by lazy {
        // Created once on first use and shared by every ImgGridView this adapter binds, so all
        // grids load through the same Glide setup.
        object :ImgGridView.ImageLoader(){
            override fun loadImage(imageView: ImageView, path: String) {
                // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on
                // disk, and asBitmap makes each path decode into a static bitmap rather than an
                // animated drawable.
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存
                Glide.with(imageView)
                    .asBitmap()
                    .load(path)
                    .apply(options)
                    .into(imageView)
            }
        }
    }

    /**
     * Each branch re-reads dataList[position] and writes every view it touches, including
     * visibility and drawable levels, because a recycled holder still carries the state of the row
     * it last showed.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            // Text-only question: number plus FillBlankView content; in all three question
            // branches the third argument to setContent is a fresh empty list.
            R.layout.item_exam_review_question_text->{//问题-text
                val item = dataList[position]
                holder.setText(com.obrivex.riskconsult.R.id.tvNum,item.questionNum)

                (holder.getView<FillBlankView>(R.id.tvQuestionTitle))
                    .setContent(item.questionTitle, item.fillRangeList, arrayListOf(),item.qType)

            }
            R.layout.item_exam_review_question_text_many_img->{//问题-多图
                val item = dataList[position]
                holder.setText(com.obrivex.riskconsult.R.id.tvNum,item.questionNum)
                //设置问题内容
                (holder.getView<FillBlankView>(R.id.tvQuestionTitle))
                    .setContent(item.questionTitle, item.fillRangeList,arrayListOf(),item.qType)

                //设置多图的内容
                holder.getView<ImgGridView>(R.id.mImgGridView).run {
                    // Loader, data and click callback are all reset on every bind, so a recycled
                    // grid never keeps the previous row's images or listener.
                    setImageLoader(getImageLoader())
                    setData(item.questionImages)
                    setCallback(object :ImgGridView.OnItemClickListener{
                        override fun onItemClick(position: Int, list: ArrayList<out MultipleFileIm>) {
                            // Forwards the grid's own list and the tapped index, e.g. tapping the
                            // third of four images calls onCheckBigPicture(list, 2).
                            onCheckBigPicture(list,position)
                        }
                    })
                }
            }
            R.layout.item_exam_review_question_text_img->{//问题-单图
                val item = dataList[position]
                holder.setText(com.obrivex.riskconsult.R.id.tvNum,item.questionNum)
                //设置问题内容
                (holder.getView<FillBlankView>(R.id.tvQuestionTitle))
                    .setContent(item.questionTitle, item.fillRangeList,arrayListOf(),item.qType)

                holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mImageView).run {
                    // Single-image question shows only the first entry and expects questionImages
                    // to be non-empty, since indexing an empty list throws; the tap handler still
                    // passes the whole list, starting at index 0.
                    loadImage(item.questionImages[0].pathStr)
                    setOnClickListener {
                        onCheckBigPicture(item.questionImages,0)
                    }
                }
            }
            R.layout.item_exam_review_answer_text,R.layout.item_exam_review_answer_judge->{//答案-text
                val item = dataList[position]
                //1、设置背景
                val mConstraintLayout = holder.getView<ConstraintLayout>(
                    com.obrivex.riskconsult.R.id.mConstraintLayout)
                // These are level-based drawables: the same level is written to the row
                // background, the number badge background and the status icon, so all three switch
                // appearance together.
                val mBackground = mConstraintLayout.background //获取背景对象
                //2、设置编号
                val tvNum = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvNum)
                // Badge and divider are selected when the option was chosen or is the correct one,
                // so either case highlights them.
                tvNum.isSelected = item.asChoose || item.asRight
                val last = tvNum.background
                tvNum.text = item.answerNum
                //3、设置线
                holder.getView<View>(com.obrivex.riskconsult.R.id.line).isSelected = item.asRight||item.asChoose
                //4、设置内容
                holder.getView<TextView>(R.id.tvAnswerContent).text = item.answerTitle

                //5、状态图标(对: 1 错: 2)

                val ivStatus = holder.getView<ImageView>(R.id.ivStatus)
                val drawable = ivStatus.drawable

                // State table, checked in order: correct gives level 1 on the backgrounds; chosen
                // but not correct gives level 2; neither gives level 0. The status icon shows
                // level 1 only for a correct option the user also chose, so a correct option left
                // unchosen keeps icon level 0 while its backgrounds still go to 1. Example:
                // asRight=false, asChoose=true sets 2 on background, badge and icon.
                if(item.asRight){
                    mBackground.level = 1//LEVEL_ANSWER_CORRECT
                    last.level = 1//LEVEL_ANSWER_CORRECT

                    if (item.asChoose) drawable.level = 1
                    else drawable.level = 0
                } else if (item.asChoose) {
                    //答错了
                    mBackground.level = 2//LEVEL_ANSWER_ERROR
                    last.level = 2//LEVEL_ANSWER_ERROR
                    drawable.level = 2///LEVEL_ANSWER_ERROR
                } else {//未选中且答案不正确
                    mBackground.level = 0//LEVEL_ANSWER_NORMAL
                    last.level = 0//LEVEL_ANSWER_NORMAL
                    drawable.level = 0
                }
            }
            R.layout.item_exam_review_answer_text_img->{//答案-text_img
                val item = dataList[position]
                //1、设置背景
                val mConstraintLayout = holder.getView<ConstraintLayout>(
                    com.obrivex.riskconsult.R.id.mConstraintLayout)
                val mBackground = mConstraintLayout.background //获取背景对象
                //2、设置编号
                val tvNum = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvNum)
                // Same level rules as the text answer branch, plus an image grid bound the same
                // way as the question grid.
                tvNum.isSelected = item.asChoose || item.asRight
                val last = tvNum.background
                tvNum.text = item.answerNum
                //3、设置线
                holder.getView<View>(com.obrivex.riskconsult.R.id.line).isSelected = item.asRight||item.asChoose
                //4、设置文字
                holder.getView<TextView>(R.id.tvAnswerContent).text = item.answerTitle

                //5、状态图标(对: 1 错: 2)
                val ivStatus = holder.getView<ImageView>(R.id.ivStatus)
                val drawable = ivStatus.drawable

                //6、设置图片
                (holder.getView<ImgGridView>(R.id.mImgGridView)).run {
                    setImageLoader(getImageLoader())
                    setData(item.answerImages)
                    setCallback(object :ImgGridView.OnItemClickListener{
                        override fun onItemClick(position: Int, list: java.util.ArrayList<out MultipleFileIm>
                        ) {
                            onCheckBigPicture(list,position)
                        }
                    })
                }

                // Same table as the text answer; mBackground is again the ConstraintLayout's
                // background.
                if(item.asRight){
                    mBackground.level = 1//LEVEL_ANSWER_CORRECT
                    last.level = 1//LEVEL_ANSWER_CORRECT
                    if (item.asChoose) drawable.level = 1
                    else drawable.level = 0
                } else if (item.asChoose) {
                    //答错了
                    mBackground.level = 2//LEVEL_ANSWER_ERROR
                    last.level = 2//LEVEL_ANSWER_ERROR
                    drawable.level = 2///LEVEL_ANSWER_ERROR
                } else {//未选中且答案不正确
                    mBackground.level = 0//LEVEL_ANSWER_NORMAL
                    last.level = 0//LEVEL_ANSWER_NORMAL
                    drawable.level = 0
                }
            }
            R.layout.item_exam_review_answer_img->{//答案-img
                val item = dataList[position]
                //1、设置编号
                val tvNum = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvNum)
                tvNum.text = item.answerNum
                tvNum.isSelected = item.asChoose || item.asRight
                val last = tvNum.background

                //2、状态图标(对: 1 错: 2)
                val ivStatus = holder.getView<ImageView>(R.id.ivStatus)
                val drawable = ivStatus.drawable

                //3、设置图片
                val imageView = holder.getView<ImageView>(R.id.mImgGridView)
                // Only the first answer image is shown, so answerImages must not be empty.
                imageView.loadImage(item.answerImages[0].pathStr,false)
                imageView.setOnClickListener {
                    // The tap builds a fresh one-element list from the first path instead of
                    // passing answerImages, so the viewer opens exactly that picture at index 0.
                    onCheckBigPicture(arrayListOf(ImaBeen(item.answerImages[0].pathStr)),0)
                }

                // This row has no ConstraintLayout background to tint, so the image view's own
                // background takes the state level.
                val mBackground = imageView.background

                if(item.asRight){
                    mBackground.level = 1//LEVEL_ANSWER_CORRECT
                    last.level = 1//LEVEL_ANSWER_CORRECT
                    if (item.asChoose) drawable.level = 1
                    else drawable.level = 0
                } else if (item.asChoose) {
                    //答错了
                    mBackground.level = 2//LEVEL_ANSWER_ERROR
                    last.level = 2//LEVEL_ANSWER_ERROR
                    drawable.level = 2///LEVEL_ANSWER_ERROR
                } else {//未选中且答案不正确
                    mBackground.level = 0//LEVEL_ANSWER_NORMAL
                    last.level = 0//LEVEL_ANSWER_NORMAL
                    drawable.level = 0
                }
            }
            R.layout.item_exam_review_answer_many_img->{//答案-many_img
                val item = dataList[position]
                //1、设置编号
                val tvNum = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvNum)
                tvNum.text = item.answerNum
                tvNum.isSelected = item.asChoose || item.asRight
                val last = tvNum.background

                //2、状态图标(对: 1 错: 2)
                val ivStatus = holder.getView<ImageView>(R.id.ivStatus)
                val drawable = ivStatus.drawable

                //3、设置图片
                val imgGridView = holder.getView<ImgGridView>(R.id.mImgGridView)
                // The grid itself is also selected for a chosen or correct option, matching the
                // badge.
                imgGridView.isSelected = item.asChoose || item.asRight
                imgGridView.run {
                    setImageLoader(getImageLoader())
                    setData(item.answerImages)
                    setCallback(object :ImgGridView.OnItemClickListener{
                        override fun onItemClick(position: Int, list: java.util.ArrayList<out MultipleFileIm>
                        ) {
                            onCheckBigPicture(list,position)
                        }
                    })
                }

                // In this row the grid's background carries the 0/1/2 state level.
                val mBackground = imgGridView.background

                if(item.asRight){
                    mBackground.level = 1//LEVEL_ANSWER_CORRECT
                    last.level = 1//LEVEL_ANSWER_CORRECT
                    if (item.asChoose) drawable.level = 1
                    else drawable.level = 0
                } else if (item.asChoose) {
                    //答错了
                    mBackground.level = 2//LEVEL_ANSWER_ERROR
                    last.level = 2//LEVEL_ANSWER_ERROR
                    drawable.level = 2///LEVEL_ANSWER_ERROR
                } else {//未选中且答案不正确
                    mBackground.level = 0//LEVEL_ANSWER_NORMAL
                    last.level = 0//LEVEL_ANSWER_NORMAL
                    drawable.level = 0
                }
            }
            R.layout.item_exam_review_analysis->{//解析
                val item = dataList[position]
                val tvAnalysis = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvAnalysis)

                // 使链接有效
                tvAnalysis.movementMethod = LinkMovementMethod.getInstance()

                // When getAnalysisSB returns null the row is hidden; otherwise its result becomes
                // the text, with this ClickableSpan handed in for it.
                val span = item.getAnalysisSB(object :ClickableSpan(){
                    override fun onClick(view: View) {
                        // analysisImg is treated as a comma-separated list of paths, e.g.
                        // "a.jpg,b.jpg" becomes two ImaBeen entries and the viewer opens at the
                        // first.
                        val list = item.analysisImg.split(",").map {
                            ImaBeen(it)
                        }
                        onCheckBigPicture(list,0)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor //自定义颜色
                        ds.isUnderlineText = false //是否下划线
                    }
                })
                if (span==null) tvAnalysis.visibility = View.GONE
                else {
                    // VISIBLE is set explicitly because a recycled holder may still be GONE from
                    // an earlier row that had no analysis.
                    tvAnalysis.visibility = View.VISIBLE
                    tvAnalysis.text = span
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type, and bindData switches on the same ids. Types 0
        // to 8 are mapped and any other value throws IndexOutOfBoundsException, so a new type
        // needs both a layout here and a branch in bindData.
        return when(dataList[position].type){
            0 -> R.layout.item_exam_review_question_text
            1 -> R.layout.item_exam_review_question_text_img
            2 -> R.layout.item_exam_review_question_text_many_img
            3 -> R.layout.item_exam_review_answer_text
            4 -> R.layout.item_exam_review_answer_text_img
            5 -> R.layout.item_exam_review_answer_judge
            6 -> R.layout.item_exam_review_answer_img
            7 -> R.layout.item_exam_review_analysis
            8 -> R.layout.item_exam_review_answer_many_img
            else -> throw IndexOutOfBoundsException()
        }
    }

    /**
     * Acts only when the RecyclerView already has a GridLayoutManager at attach time; other layout
     * managers are left untouched.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager){
            layoutManager.run {
                setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
                    override
                    fun getSpanSize(position: Int): Int {
                        // Image-only and judge answers take one span and every other row takes
                        // two. With a two-span grid, two such answers share a row, while
                        // questions, text answers and analysis each fill a whole row.
                        return when(getItemViewType(position)){
                            R.layout.item_exam_review_answer_img->1
                            R.layout.item_exam_review_answer_judge->1
                            else->2
                        }
                    }
                })
            }
        }
    }

    /**
     * Exposes the lazily created loader so each grid branch reuses the same instance.
     */
    fun getImageLoader(): ImgGridView.ImageLoader =imgLoader
}

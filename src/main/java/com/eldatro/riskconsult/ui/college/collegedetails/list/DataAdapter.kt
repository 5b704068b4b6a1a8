/*
 * A RecyclerView adapter for a college details screen whose list mixes several kinds of rows. Each
 * item reports its own layout id through getLayoutId, getItemViewType returns that id, and
 * bindData switches on it, checks the item's concrete class and fills that row's views. Row taps
 * are handed to the callbacks passed into the constructor, except the timeline row, which opens an
 * article itself through ArticleHelper. Discussion rows build nested comment and picture adapters
 * whose clicks feed back into the same callbacks.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.college.ListPictureAdapter
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen
import android.view.View
import com.eldatro.riskconsult.extends_.setOnMarginClickListener

/**
 * Takes one click callback per row kind and hands the context and list to CommonAdapter, whose
 * dataList the binding code reads.
 */
class DataAdapter(
    context: Context,
    dataList: MutableList<CollegeDetailsBeen.ViewResIdIm>,
    private val onMoreClick: (CollegeDetailsBeen.TitleBeen) -> Unit,
    private val onArticleClick: (CollegeDetailsBeen.ArticleBeen) -> Unit,
    private val onShowPicture: (List<ImaBeen>, Int) -> Unit,
    private val onVideoClick: (CollegeDetailsBeen.VideoBeen) -> Unit,
    private val onLectureVideoClick: (CollegeDetailsBeen.LectureVideoBeen) -> Unit,
    private val onDiscussClick: (CollegeDetailsBeen.DiscussBeen) -> Unit,
    private val onThumbClick: (CollegeDetailsBeen.DiscussBeen) -> Unit,
    private val onImageClick:(List<MultipleFileIm>,Int) -> Unit,
    private val onAspectItemClick:(CollegeDetailsBeen.AspectBeen) -> Unit,
    private val onAspectWeekClick:(CollegeDetailsBeen.AspectWeekBeen) -> Unit
) : CommonAdapter<CollegeDetailsBeen.ViewResIdIm>(context, dataList) {
    /**
     * The view type picks the branch, and each branch then checks the item's class with is. An
     * item whose layout id does not match its class binds nothing, so a recycled holder keeps the
     * text, images and listeners of the row it showed before.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        // View types are layout resource ids, because getItemViewType below returns the item's
        // getLayoutId.
        when(getItemViewType(position)){
            R.layout.college_details_title ->{
                dataList[position].apply {
                   if(this is CollegeDetailsBeen.TitleBeen){
                       holder.setText(R.id.mTextView,typeName)
                       // The listener is set again on every bind because holders are reused, and
                       // the lambda captures the current item as this.
                       holder.itemView.setOnClickListener { onMoreClick(this) }
                   }
                }
            }
            R.layout.college_details_article ->{
                dataList[position].apply {
                    if(this is CollegeDetailsBeen.ArticleBeen){
                        holder.getView<ImageView>(R.id.ivCover).loadImage(coverUrl)
                        holder.setText(R.id.tvTitle,title)
                        holder.setText(R.id.tvAttachedInfo,attachedInfo())
                        (holder.getView<TextView>(R.id.tvLabel)).visibility =
                            if (!TextUtils.isEmpty(displayType)) View.VISIBLE else View.GONE
                        // TextUtils.isEmpty counts null as empty, so a null or empty displayType
                        // hides the label, and the text is still set on the hidden view.
                        holder.setText(R.id.tvLabel,displayType)
                        holder.itemView.setOnClickListener { onArticleClick(this) }
                    }
                }
            }
            R.layout.college_details_video ->{
                dataList[position].apply {
                    if(this is CollegeDetailsBeen.VideoBeen){
                        holder.getView<ImageView>(R.id.ivCover).loadImage(coverUrl)
                        holder.setText(R.id.tvDuration,timeStr())
                        holder.setText(R.id.tvTitle,title)
                        holder.setText(R.id.tvWatch,watchStr())
                        holder.setText(R.id.tvTime,releaseTimeStr())
                        holder.itemView.setOnClickListener { onVideoClick(this) }
                    }
                }
            }
            R.layout.college_details_lecture_video ->{
                dataList[position].apply {
                    if(this is CollegeDetailsBeen.LectureVideoBeen){
                        holder.getView<ImageView>(R.id.ivCover).loadImage(coverUrl)
                        holder.setText(R.id.tvTitle,title)
                        holder.setText(R.id.tvWatch,watchStr())
                        holder.setText(R.id.tvTime,timeStr())
                        holder.itemView.setOnClickListener { onLectureVideoClick(this) }
                    }
                }
            }
            R.layout.college_details_discuss ->{
                dataList[position].apply {
                    if(this is CollegeDetailsBeen.DiscussBeen){
                        // Inside the nested apply blocks below, this means the TextView or
                        // RecyclerView, so the discussion item needs its own name for the
                        // callbacks.
                        val been = this
                        holder.setText(R.id.tvQuestionDescription,content)
                        holder.getView<ImageView>(R.id.ivHead).loadImage(userHeadImage)
                        holder.setText(R.id.tvName,userName)
                        holder.setText(R.id.tvTime,releaseTime())
                        holder.setText(R.id.tvBrowse,browseStr())
                        holder.setText(R.id.tvCollect,collectStr())
                        holder.setText(R.id.tvAnswer,answerStr())
                        (holder.getView<TextView>(R.id.tvThumb)).apply {
                            text = thumbNum.toString()
                            // The selected state shows whether the user has already thumbed this
                            // post, and the count is the plain number, for example 12 becomes the
                            // text 12.
                            isSelected = asThumb
                            // This listener belongs to the thumb view, so a tap there calls
                            // onThumbClick rather than the row's onDiscussClick.
                            setOnClickListener { onThumbClick(been) }
                        }
                        (holder.getView<RecyclerView>(R.id.rcvAnswer)).apply {
                            // An empty comment list hides the nested list. Otherwise a new
                            // CaseCommentAdapter is made on every bind.
                            if(commentList.isEmpty()){
                                visibility = View.GONE
                            }else{
                                visibility = View.VISIBLE
                                // The adapter gets the comment list, the number 3 and answerNum.
                                // Any picture tap inside a comment opens the viewer at index 0,
                                // whatever picture was tapped.
                                adapter = CaseCommentAdapter(this@DataAdapter.context,commentList,3,answerNum){ pictures ->
                                    onImageClick(pictures,0)
                                }
                                // The nested list gets its own handler that also leads to
                                // onDiscussClick, so a tap on the comment area opens the
                                // discussion as a tap on the row does.
                                setOnMarginClickListener(
                                    View.OnClickListener { onDiscussClick(been) })
                            }
                        }
                        (holder.getView<RecyclerView>(R.id.rcvImage)).apply {
                            // Same pattern as the comment list: no images hides the grid, and
                            // otherwise a fresh ListPictureAdapter is built with 3.
                            if(imageList().isEmpty()){
                                visibility = View.GONE
                            }else{
                                visibility = View.VISIBLE
                                // The tapped position p1 goes to onShowPicture unchanged, so the
                                // viewer starts at the picture the user touched.
                                adapter = ListPictureAdapter(this@DataAdapter.context,imageList(),3){ pictures, p1 ->
                                    onShowPicture(pictures,p1)
                                }
                                setOnMarginClickListener(
                                    View.OnClickListener { onDiscussClick(been) })
                            }
                        }
                        // The row listener is set last. It fires for taps outside the thumb and
                        // the two nested lists, which have their own handlers.
                        holder.itemView.setOnClickListener { onDiscussClick(this) }
                    }
                }
            }
            R.layout.college_details_aspect ->{
                dataList[position].apply {
                    if(this is CollegeDetailsBeen.AspectBeen){
                        holder.itemView.apply {
                            holder.getView<ImageView>(R.id.ivCover).loadImage(images)
                            holder.setText(R.id.tvTitle,name)
                            holder.setText(R.id.tvAttachedInfo,timeStr())
                        }
                        // Aspect rows show name, cover and timeStr. A tap passes the AspectBeen to
                        // onAspectItemClick.
                        holder.itemView.setOnClickListener { onAspectItemClick(this) }
                    }
                }
            }
            R.layout.college_details_aspect_week ->{
                dataList[position].apply {
                    if(this is CollegeDetailsBeen.AspectWeekBeen){
                        holder.itemView.apply {
                            holder.getView<ImageView>(R.id.ivCover).loadImage(images)
                            holder.setText(R.id.tvTitle,name)
                            holder.setText(R.id.tvAttachedInfo,timeStr())
                        }
                        // Same binding as the aspect row, but a tap goes to onAspectWeekClick with
                        // an AspectWeekBeen.
                        holder.itemView.setOnClickListener { onAspectWeekClick(this) }
                    }
                }
            }
            R.layout.college_details_aspect_axis ->{
                dataList[position].apply {
                    if(this is CollegeDetailsBeen.AspectAxisBeen){
                        holder.setText(R.id.tvTime,week)
                        holder.setText(R.id.tvTitle,aspectDescription)
                        // Both images are cleared first, so a reused holder never shows the
                        // previous row's pictures when this row has fewer than two.
                        holder.getView<ImageView>(R.id.iv1).setImageDrawable(null)
                        holder.getView<ImageView>(R.id.iv2).setImageDrawable(null)
                        try {
                            // Both images are read by index inside the try, so a picture list with
                            // fewer than two entries throws and the rest of the images stay
                            // empty, while the rest of the row still binds and gets its click
                            // listener.
                            holder.getView<ImageView>(R.id.iv1).loadImage(pictureList()[0])
                            holder.getView<ImageView>(R.id.iv2).loadImage(pictureList()[1])
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                        holder.itemView.setOnClickListener {
                            // This row has no constructor callback. It opens the article directly
                            // with the adapter's context and the item's id, paragraph type,
                            // description and article type converted by toInt().
                            ArticleHelper.openArticle(
                                this@DataAdapter.context,
                                articleId,
                                paragraphType,
                                aspectDescription,
                                articleType.toInt()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each item picks its own layout. The id must be one of the layouts handled in bindData,
        // or the row is left unbound.
        return dataList[position].getLayoutId()
    }
}

/*
 * Binds reply records to list rows, picking each row's layout from the record's dataType and
 * filling the shared header (avatar, name, title, hospital, expert label, like count, time, delete
 * button) before the content part for that layout. Taps are routed to the three constructor
 * callbacks: the user area and the first content span go to onItemClick, the delete button to
 * onDeleteReplay, and every image entry point to onCheckBigPicture. The images field holds
 * comma-separated URLs, which are split into ImaBeen items both for grids and for the picture
 * viewer. Grids report taps back through this adapter's own onItemClick(position, list), which
 * forwards to onCheckBigPicture.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.qa.ReplayBeen
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.PlayVoiceView

import java.text.SimpleDateFormat

/*
* 回复
* */
class ReplayAdapter(
    context: Context,
    dataList: List<ReplayBeen>,
    val onItemClick:(ReplayBeen, Int)->Unit,
    val onDeleteReplay:(ReplayBeen, Int)->Unit,
    private var onCheckBigPicture:(Int,ArrayList<out MultipleFileIm>)->Unit
):CommonAdapter<ReplayBeen>(context, dataList) , ImgGridView.OnItemClickListener {

    /**
     * Created on first use and shared by every multi-image row, so all grids load through the same
     * `loadImage` call.
     */
    private val imgLoader by lazy {
        object : ImgGridView.ImageLoader(){
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }

    /**
     * Reads the record at position, fills the common fields, then the content by view type. Click
     * listeners are set again on every bind, so a recycled row always reports its current reply
     * and position. createTime is converted with toLong() and formatted as epoch milliseconds, so
     * a non-numeric value throws NumberFormatException here.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val reply = dataList[position]
        //用户头像
        holder.findView<ImageView>(R.id.ivHead)
            .loadImage(reply.headUrl)
        //用户名字
        holder.setText(R.id.tvName, reply.userName)
        //用户职称
        holder.setText(R.id.tvPosition, reply.department +"  "+ reply.technicalTitle)
        //用户单位
        holder.setText(R.id.tvHospital, reply.hospitalName)
        //专家标签 是否是邀请回复
        holder.findView<TextView>(R.id.tvExpertLabel).visibility = if (reply.asInvitation) VISIBLE else GONE

        //点赞数
        val tvThumbNum = holder.findView<TextView>(R.id.tvThumbNum)
        // isSelected is the inverse of noThumb: a reply with noThumb = false shows its like count
        // in the selected state.
        tvThumbNum.text = reply.thumbNum.toString()
        tvThumbNum.isSelected = !reply.noThumb
        //保存时间
        holder.setText(R.id.tvTime, SimpleDateFormat("yyyy-MM-dd HH:mm").format(reply.createTime.toLong()))
        // deleteType 0 hides the delete button; any other value shows it, and a click passes this
        // reply and position to onDeleteReplay.
        val tvDelete = holder.findView<TextView>(R.id.tvDelete)
        tvDelete.visibility = if (reply.deleteType == 0) GONE else VISIBLE
        tvDelete.setOnClickListener {
            onDeleteReplay.invoke(reply, position)
        }

        // A tap anywhere in the user info block reports the reply as an item click.
        holder.findView<View>(R.id.clUserInfo).setOnClickListener {
            onItemClick.invoke(reply,position)
        }

        // getItemViewType returns a layout id, so the branches match layout ids rather than small
        // type numbers.
        when (getItemViewType(position)) {
            R.layout.item_replay_img -> {//内容（图片）
                // The whole images string goes to loadImage, so this layout expects it to hold a
                // single URL.
                holder.findView<ImageView>(R.id.mImageView).loadImage(
                    reply.images
                )
            }
            R.layout.item_replay_many_img -> {//内容（多张图片）
                holder.findView<ImgGridView>(R.id.mImgGridView).run {
                    setImageLoader(imgLoader)
                    // Splits the URL list on commas, e.g. "a.jpg,b.jpg" becomes two ImaBeen items
                    // in that order, so grid indexes match positions in the string.
                    setData(reply.images.split(",").run {
                        val list = arrayListOf<MultipleFileIm>()
                        forEach {
                            //网址,多张时用","隔开
                            list.add(ImaBeen(it))
                        }
                        list
                    })
                    // Grid taps come back to onItemClick(position, list) at the end of this class,
                    // with the tapped index and the same list.
                    setCallback(this@ReplayAdapter)
                }
            }
            R.layout.item_replay_text -> {//内容（文本）
                holder.setText(R.id.tvContent, reply.content)


                // LinkMovementMethod is needed for the ClickableSpans below to receive taps;
                // getContentSb decides where in the text each span is applied.
                holder.findView<TextView>(R.id.tvContent).run {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = reply.getContentSb(object : ClickableSpan(){
                        override fun onClick(widget: View) {
                            onItemClick.invoke(reply, position)
                        }
                        // Replaces the default link look: this span is drawn in #333333 with no
                        // underline, so it looks like plain text while still clickable.
                        override fun updateDrawState(ds: TextPaint) {
                            val mColorLink = Color.parseColor("#333333")//设置超链接颜色
                            ds.color = mColorLink
                            ds.isUnderlineText = false//去除超链接的下划线
                        }
                    },object : ClickableSpan(){
                        override fun onClick(widget: View) {
                            // Opens the picture viewer at index 0 with every URL from images,
                            // rebuilt on each tap.
                            onCheckBigPicture.invoke(0, reply.images.split(",").run {
                                val list = arrayListOf<MultipleFileIm>()
                                forEach {
                                    //网址,多张时用","隔开
                                    list.add(ImaBeen(it))
                                }
                                list
                            })
                        }
                        // Keeps the paint's own link color but removes the underline, so this span
                        // stands out from the first one.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false//去除超链接的下划线
                        }
                    })
                }
            }
            // Text plus one image: like the single-image layout, images is loaded as one URL.
            R.layout.item_replay_text_img -> {//内容（文本+图片）
                holder.setText(R.id.tvContent, reply.content)
                holder.findView<ImageView>(R.id.mImageView).loadImage(
                    reply.images
                )
            }
            // Same grid setup as the multi-image layout, with the text filled first.
            R.layout.item_replay_text_many_img -> {//内容（文本+多张图片）
                holder.setText(R.id.tvContent, reply.content)

                holder.findView<ImgGridView>(R.id.mImgGridView).run {
                    setImageLoader(imgLoader)
                    setData(reply.images.split(",").run {
                        val list = arrayListOf<MultipleFileIm>()
                        forEach {
                            //网址,多张时用","隔开
                            list.add(ImaBeen(it))
                        }
                        list
                    })
                    setCallback(this@ReplayAdapter)
                }
            }
            R.layout.item_replay_voice -> {//内容（语音）
                // content is used as the voice file path here, and voiceTime is shown as the
                // player's label.
                holder.findView<PlayVoiceView>(R.id.mPlayVoiceView).run {
                    setVoicePath(reply.content)
                    setText(reply.voiceTime)
                }
            }
            R.layout.item_replay_voice_img -> {//内容（语音+图片）
                holder.findView<ImageView>(R.id.mImageView).loadImage(
                    reply.images
                )
                holder.findView<PlayVoiceView>(R.id.mPlayVoiceView).run {
                    setVoicePath(reply.content)
                    setText(reply.voiceTime)
                }
            }
            // Combines the two-span text of the text layout with a voice player and a button that
            // opens the pictures.
            R.layout.item_replay_voice_many_img -> {//内容（语音+图片+文字）
                holder.findView<TextView>(R.id.tvContent).run {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = reply.getContentSb(object : ClickableSpan(){
                        override fun onClick(widget: View) {
                            onItemClick.invoke(reply, position)
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            val mColorLink = Color.parseColor("#333333")//设置超链接颜色
                            ds.color = mColorLink
                            ds.isUnderlineText = false//去除超链接的下划线
                        }
                    },object : ClickableSpan(){
                        override fun onClick(widget: View) {
                            onCheckBigPicture.invoke(0, reply.images.split(",").run {
                                val list = arrayListOf<MultipleFileIm>()
                                forEach {
                                    //网址,多张时用","隔开
                                    list.add(ImaBeen(it))
                                }
                                list
                            })
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false//去除超链接的下划线
                        }
                    })
                }


                // The voice player gets its path from content, the same field that supplied the
                // text above.
                holder.findView<PlayVoiceView>(R.id.mPlayVoiceView).run {
                    setVoicePath(reply.content)
                    setText(reply.voiceTime)
                }

                // havePicture() decides whether the button shows; its label carries imgSize, e.g.
                // "查看图片(3)", and a tap opens the viewer at index 0 with all URLs. The button is
                // hidden otherwise, so a recycled row drops a button left over from an earlier
                // record.
                holder.findView<TextView>(R.id.tvCheckPicture).apply {
                    if (reply.havePicture()){
                        visibility = VISIBLE
                        text = "查看图片("+reply.imgSize+")"
                        setOnClickListener {
                            onCheckBigPicture.invoke(0, reply.images.split(",").run {
                                val list = arrayListOf<MultipleFileIm>()
                                forEach {
                                    //网址,多张时用","隔开
                                    list.add(ImaBeen(it))
                                }
                                list
                            })
                        }
                    }else{
                        visibility = GONE
                    }
                }
            }
        }
    }

    /**
     * dataType 3, 4 or 7 gives the voice layout; any other value, e.g. 1, gives the text layout.
     * bindData switches on this returned value.
     */
    override fun getItemViewType(position: Int): Int = when(dataList[position].dataType){
        3, 4, 7 -> R.layout.item_replay_voice_many_img//内容（语音+图片+文字）
        else -> R.layout.item_replay_text//内容（文本）
    }

    /**
     * Callback from ImgGridView: position is the tapped image's index, and it is passed on
     * unchanged with the list.
     */
    override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
        onCheckBigPicture.invoke(position, dataList)
    }
}

/*
 * Binds each MyAnswerBeen to an item_my_answer row: avatar, name, position line, hospital and
 * question title, then either a voice button or the text content. Playback does not happen here.
 * Tapping the voice button hands the item and the button's leading animation to the onPlayVoice
 * callback. Tapping the row opens the question's detail screen.
 */
package com.eldatro.riskconsult.ui.mine.qa.answer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.MyAnswerBeen
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity

class MyAnswerAdapter(
    context: Context,
    dataList: MutableList<MyAnswerBeen>,
    private val onPlayVoice:(MyAnswerBeen,AnimationDrawable)->Unit
) : CommonAdapter<MyAnswerBeen>(context, dataList) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.findView<ImageView>(R.id.ivHead).loadImage(data.headUrl, true)
        holder.findView<TextView>(R.id.tvName).apply {
            setTextColor(Color.parseColor("#576B94"))
            this.text = data.userName
        }
        holder.setText(R.id.tvPosition,"${data.department} ${data.technicalTitle}")
        holder.setText(R.id.tvHospital,data.hospitalName)
        holder.setText(R.id.tvQuestion,data.questionTitle)
        val voice = holder.findView<TextView>(R.id.tvVoice)
        val content = holder.findView<TextView>(R.id.tvContent)
        // The voice and text views share the row and are recycled, so each branch sets both
        // visibilities. Leaving one out would show a stale view from a previously bound item.
        if (data.isVoice()){
            voice.visibility = View.VISIBLE
            content.visibility = View.GONE
            // The label shows the recorded length in seconds taken from voiceTime.
            voice.text = "点击收听 ${data.voiceTime}s"
            voice.setOnClickListener {
                // Assumes the first compound drawable (start/left) is an AnimationDrawable. The
                // cast throws if the layout sets something else there or nothing at all.
                val animation = voice.compoundDrawables[0] as AnimationDrawable
                onPlayVoice(data,animation)
            }
        }else{
            voice.visibility = View.GONE
            content.visibility = View.VISIBLE
            content.text = data.content
        }
        // The listener is reassigned on every bind, so a recycled row always opens the question of
        // the item it now shows.
        holder.itemView.setOnClickListener {
            //跳转问题详情
            CommentActivity.start(context, data.questionId, 9999, "问题详情")
        }
    }

    override fun getItemViewType(position: Int): Int = com.eldatro.riskconsult.R.layout.item_my_answer
}

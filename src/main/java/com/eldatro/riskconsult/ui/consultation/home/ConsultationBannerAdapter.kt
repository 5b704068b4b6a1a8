/*
 * Pager adapter that inflates one consultation card per item and fills in the title, hospital,
 * applicant or expert name, and a status-dependent message and button. When a consultation is
 * accepted and its session is about to start, the card runs a one-second RxJava ticker on the io
 * scheduler that delivers on the main thread and counts down to the start time. The subscription
 * is stored in the countdown TextView's tag so that destroyItem can dispose it when the page is
 * removed. The view returned from instantiateItem also serves as the page key checked in
 * isViewFromObject.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationBannerBeen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import android.view.View

class ConsultationBannerAdapter(
    private val dataList:List<ConsultationBannerBeen>,
    private val isExpert:Boolean,
    private val onItemClick:(ConsultationBannerBeen) -> Unit
): PagerAdapter(){
    /**
     * One builder is shared by the whole adapter; it is cleared and refilled on each countdown
     * tick before being set as the text.
     */
    private val sb by lazy {
        SpannableStringBuilder()
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {   //获取当前对象上显示的View
        // instantiateItem returns the inflated view itself as the page key, so a reference
        // comparison is enough.
        return view == o
    }

    override fun getCount(): Int {          //获取View的个数
        return dataList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) { //销毁View
        val page = obj as View
        (page.findViewById<TextView>(R.id.tvCutDown)?.tag as? Disposable)?.dispose()
        container.removeView(page)
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {//instantiateItem(container, position) 创建对应位置的view
        val item = dataList[position]
        // Inflated with no parent; the view is added to the container explicitly at the end.
        val view = LayoutInflater.from(container.context).inflate(R.layout.consultation_item_banner, null)
        view.run {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text =  "会诊标题：${item.applyTitle}"
            val tvLabel = findViewById<TextView>(R.id.tvLabel)
            tvLabel.text = "申请单位：${item.userHospital}"
            val tvStatus = findViewById<TextView>(R.id.tvStatus)
            // The status label is shown only when applyType is the string "0".
            tvStatus.visibility =  if(item.applyType == "0") View.VISIBLE else View.GONE
            val tvNum = findViewById<TextView>(R.id.tvNum)
            // Experts see who applied; everyone else sees the assigned expert.
            tvNum.text =  if(isExpert) "申请人：${item.userName}" else "会诊专家：${item.expertName}"
            val tvTime = findViewById<TextView>(R.id.tvTime)
            //状态
            val tvHint = findViewById<TextView>(R.id.tvHint)
            tvHint.text = item.statusStr
            val ivBg = findViewById<ImageView>(R.id.ivBg)
            ivBg.setImageResource(item.bgResId)
            val btSign = findViewById<TextView>(R.id.btSign)
            val tvCutDown = findViewById<TextView>(R.id.tvCutDown)

            // A status other than -1, 0, 1 or 2 leaves the button, countdown and time views at
            // their layout defaults; only the texts set above change.
            when(item.status){
                -1 ->{
                    btSign.visibility = View.GONE
                    tvTime.text = "已分配其他会诊专家，系统自动取消该申请"
                    tvTime.setTextColor(Color.parseColor("#FFFFFF"))
                }
                0 ->{
                    btSign.visibility = View.GONE
                    tvCutDown.visibility = View.GONE
                    tvNum.visibility = View.VISIBLE
                    tvTime.text = "会诊专家审核中，请耐心等待…"
                    tvTime.setTextColor(Color.parseColor("#FFFFFF"))
                }
                1 ->{
                    when(item.diagStatus){
                        //即将开始
                        0 ->{
                            // startTime is converted to a Long and formatted as epoch
                            // milliseconds.
                            tvTime.text = "${SimpleDateFormat("yyyy.MM.dd HH:mm").format(item.startTime.toLong())}时间会诊即将开始"
                            tvTime.setTextColor(Color.parseColor("#FFA200"))
                            tvNum.visibility = View.VISIBLE
                            btSign.visibility = View.VISIBLE
                            btSign.setTextColor(Color.parseColor("#13A4FE"))
                            btSign.text = "查看信息"
                            tvCutDown.visibility = View.VISIBLE
                            val nowDate = System.currentTimeMillis()
                            // Whole seconds left until the start. A start time already reached or
                            // passed shows the fixed text, and no ticker is created.
                            val cutDown = (item.startTime.toLong() - nowDate) / 1000
                            if (cutDown <= 0) {
                                tvCutDown.text = "即将开始"
                            }else{
                                // interval emits 0, 1, 2… beginning immediately, and take(cutDown)
                                // stops after cutDown ticks. The final tick, numbered cutDown - 1,
                                // swaps in the fixed starting text; the Disposable is kept in the
                                // tag for destroyItem.
                                tvCutDown.tag = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .take(cutDown)//设置循环次数
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {tick ->
                                        if(tick != null && tick == cutDown - 1){
                                            tvCutDown.text = "即将开始"
                                        }else{
                                            // The remaining seconds are split into days, hours,
                                            // minutes and seconds, each padded to two digits.
                                            // Example: allTime = 90061 gives day 1, hour 25 - 24 =
                                            // 1, minute 1501 - 1440 - 60 = 1, and second 90061 -
                                            // 86400 - 3600 - 60 = 1, shown as 01天01时01分01秒.
                                            val allTime = cutDown - tick!!
                                            val day = allTime / (60 * 60 * 24)
                                            val hour = allTime / (60 * 60) - day * 24
                                            val minute = allTime / 60 -  day * 24 * 60 - hour * 60
                                            val second = allTime -  day * 24 * 60 * 60 -  hour * 60 * 60 - minute * 60
                                            sb.clear()
                                            sb.run {
                                                // Only the numbers carry the orange span; the unit
                                                // characters keep the view's own text color.
                                                append((if(day <= 9) "0$day" else day.toString()),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                    .append("天")
                                                    .append((if(hour <= 9) "0$hour" else hour.toString()),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                    .append("时")
                                                    .append((if(minute <= 9) "0$minute" else minute.toString()),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                    .append("分")
                                                    .append((if(second <= 9) "0$second" else second.toString()),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                    .append("秒")
                                            }
                                            tvCutDown.text = sb
                                        }
                                    }
                            }
                        }
                        //会诊开始
                        1 ->{
                            // The session is in progress, so the countdown is hidden. Experts get
                            // an enter-room label on the button; everyone else gets view-info.
                            tvNum.visibility = View.VISIBLE
                            btSign.visibility = View.VISIBLE
                            tvCutDown.visibility = View.GONE
                            btSign.text = if(isExpert) "进入诊室" else "查看信息"
                            btSign.setTextColor(Color.parseColor("#5E7AFE"))
                            tvTime.text = "会诊正在进行"
                            tvTime.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                    }
                }
                2 ->{//已拒绝
                    btSign.visibility = View.GONE
                    tvCutDown.visibility = View.GONE
                    tvNum.visibility = View.VISIBLE
                    tvTime.text = "会诊专家在申请时间无法会诊，请重新申请"
                    tvTime.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            // The whole card, not just btSign, passes the tapped item to the callback.
            setOnClickListener {
                onItemClick(item)
            }
        }
        // The page must be added to the container here; destroyItem removes it again.
        container.addView(view)
        return view
    }
}

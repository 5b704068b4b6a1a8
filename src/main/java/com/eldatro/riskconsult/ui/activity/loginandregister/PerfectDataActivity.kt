/*
 * Profile-completion screen built on the MVP base. Its presenter is created lazily and bound to
 * this view. On setup it shows the weekday- or weekend-dependent hotline and a two-line upload
 * hint whose second line is styled smaller and grey. Tapping the hotline opens a dialog that
 * passes the number to the dialer. Data loading and message events are left empty here.
 */
package com.eldatro.riskconsult.ui.activity.loginandregister

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.mvp.contract.PerfectDataContract
import com.eldatro.riskconsult.mvp.presenter.PerfectDataPresenterImpl
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import kotlinx.android.synthetic.main.activity_prefect_data.*
import java.util.Calendar

class PerfectDataActivity : BaseMVPActivity<PerfectDataPresenterImpl>(), PerfectDataContract.View {

    companion object {}

    override fun getLayoutId(): Int
        = R.layout.activity_prefect_data

    override fun getPresenter() = presenter
    /**
     * The JvmName on the getter keeps the property's generated getPresenter accessor from clashing
     * on the JVM with the overridden getPresenter() function.
     */
    @get:JvmName("lazyPresenter") private val presenter: PerfectDataPresenterImpl by lazy { PerfectDataPresenterImpl(this) }
    override fun getTitleText(): CharSequence?
        = "完善资料"

    //周六、周日使用另一个号码
    private val phoneDialog by lazy {
        // The day is evaluated only on first access of the lazy dialog, so a Saturday or Sunday at
        // that moment selects the first number.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        PhoneDialog("${if(day == Calendar.SATURDAY || day == Calendar.SUNDAY) "139-0000-0001" else "02800000001"}"){
            dialNumber(it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        tvCoustomerPhone.text = "客服热线：${if(day == Calendar.SATURDAY || day == Calendar.SUNDAY) "139-0000-0001" else "02800000001"}"
        //上传相关医生执照
        //（执业证、资格证、职称证、胸牌等）
        SpannableString("请上传相关医生执照\n（执业证、资格证、职称证、胸牌等）").run {
            // The first line has nine characters, so index 9 is the newline. The grey colour
            // therefore covers the newline and the whole bracketed second line, up to length.
            this@run.setSpan(ForegroundColorSpan(Color.parseColor("#646464")),9, this.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Passing true makes the size 14 dp rather than 14 px, applied over the same range as
            // the colour.
            this@run.setSpan(AbsoluteSizeSpan(14,true),9, this.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tvHint.text = this
        }
        tvCoustomerPhone.setOnClickListener {
            phoneDialog.show(supportFragmentManager, PhoneDialog::class.java.simpleName)
        }
    }

    @SuppressLint("CheckResult")
    private fun dialNumber(phone: String) {
                    // The phone string arrives from PhoneDialog's callback. ACTION_DIAL opens the
                    // dialer prefilled with it and does not place the call.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {}
    override fun initData() {}
}

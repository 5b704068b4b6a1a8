/*
 * Base screen that registers itself with AppManager on create and unregisters on destroy. It
 * subscribes to MsgEvent through RxBus, inflates the subclass layout, fills an optional
 * left/centre/right title bar from abstract hooks, then hands over to initData. If getLayoutId
 * returns zero or less, onCreate stops before setContentView, so the title setup and initData are
 * both skipped. Push-message events feed banners into a single lazily built dialog, and every
 * getResources call resets the configuration to defaults.
 */
package com.eldatro.riskconsult.base.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.utils.AppManager
import com.dratetix.lib_common.utils.RxBus
import com.obrivex.riskconsult.R
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.MeetProfessorDialog

abstract class BaseActivity : AppCompatActivity() {

    /**
     * These stay null until onCreate binds them, and remain null if the layout lacks these ids or
     * no layout is set.
     */
    var tvTitleLeft : TextView?=null
    var tvTitle : TextView?=null
    var tvTitleRight : TextView?=null

    // 隐藏键盘的方法
    fun closeKeyBord(view: View? = null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager //关闭软键盘
        // With no view given, the decor view's token is used; peekDecorView returns null before
        // the decor exists, and then nothing is hidden.
        if (view == null)
            window.peekDecorView()?.let {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        else
            imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // 每次都使用默认配置
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        // The shared Resources are overwritten with a default Configuration on every call, so user
        // settings such as font scale give way to defaults.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    // 注册响应事件
    @SuppressLint("CheckResult")
    fun registerRxBus() {
        // Each delivered MsgEvent goes to the overridable onMsgEvent; the empty error handler
        // swallows stream errors instead of crashing.
        RxBus.getInstance().observeEvent(this, MsgEvent::class.java)
                .subscribe({ msgEvent -> onMsgEvent(msgEvent)}, {})
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the layout check, so layout-less activities are tracked too
        // and are removed in onDestroy.
        AppManager.getInstance().addActivity(this)
        registerRxBus()
        val layoutId = getLayoutId()
        if (layoutId <= 0) return
        setContentView(layoutId)
        tvTitleLeft = findViewById(R.id.tvTitleLeft)
        tvTitle = findViewById(R.id.tvTitle)
        tvTitleRight = findViewById(R.id.tvTitleRight)
        tvTitleLeft?.apply {
            this.text = getTitleLeftText()
            // An icon id of 0 means no drawable; the left icon goes in the start slot.
            this.setCompoundDrawablesWithIntrinsicBounds(
                if (getTitleLeftIcon() == 0) null else ContextCompat.getDrawable(this@BaseActivity, getTitleLeftIcon()),
                null, null, null)
            this.setOnClickListener(getTitleLeftListener())
        }
        tvTitle?.apply {
            this.text = getTitleText()
        }
        tvTitleRight?.apply {
            this.text = getTitleRightText()
            // The right icon is passed as the fourth (bottom) drawable, so it appears below the
            // text.
            this.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, if (getTitleRightIcon() == 0) null else ContextCompat.getDrawable(this@BaseActivity, getTitleRightIcon()))
            this.setOnClickListener(getTitleRightListener())
        }
        // Runs last, after the title bar is populated, so subclasses can rely on the title views
        // being bound.
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().removeActivity(this)
    }

    fun showSoftInput(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun getTitleLeftIcon(): Int
    abstract fun getTitleLeftListener(): View.OnClickListener?
    abstract fun getTitleLeftText(): CharSequence?

    abstract fun getTitleText(): CharSequence?

    abstract fun getTitleRightIcon(): Int
    abstract fun getTitleRightListener(): View.OnClickListener?
    abstract fun getTitleRightText(): CharSequence ?

    open fun onMsgEvent(msgEvent: MsgEvent) {
        when(msgEvent.event) {
            // 收到广告数据时弹出广告对话框
            MsgEvent.PUSH_MSG -> {
                // The "adData" entry is cast to BannerBeen; a missing or differently typed value
                // throws here.
                adDialog.addBanner(msgEvent["adData"] as BannerBeen)
                // A dialog that is already added only receives the extra banner, so one dialog
                // collects every ad.
                if (!adDialog.isAdded)
                    adDialog.showNow(supportFragmentManager, MeetProfessorDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Created on the first push event and reused for the activity's lifetime.
     */
    val adDialog: MeetProfessorDialog by lazy { MeetProfessorDialog{} }

}

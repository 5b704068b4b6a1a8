package com.eldatro.riskconsult.base.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.entity.commont.MsgEvent

/**
 * Description: Fragment基类
 */
abstract class BaseFragment : Fragment() {
    /**
     * Set in onAttach. Reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    // lazyLoad() runs once, the first time the fragment is both created and visible
    private var pendingLazyLoad = false
    private var firstLoad = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs again each time the view is recreated, so a new subscription is made each time.
        registerRxBus()
        initInjector()
        initView(view)
        initListener()
        initData()
    }

    @SuppressLint("CheckResult")
    fun registerRxBus() {
        RxBus.getInstance().observeEvent(this, MsgEvent::class.java)
                .subscribe({ event -> onMsgEvent(event)}, { })
    }

    open fun onMsgEvent(event: MsgEvent) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the fragment is already visible, lazyLoad runs here and firstLoad turns false.
        // Otherwise the pending flag waits for setUserVisibleHint(true).
        pendingLazyLoad = true
        if (userVisibleHint) {
            lazyLoad()
            firstLoad = false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both flags must hold, so lazyLoad never runs before onActivityCreated and never runs
        // twice.
        if (isVisibleToUser && pendingLazyLoad && firstLoad) {
            lazyLoad()
            pendingLazyLoad = false
        }
        // Visibility changes are forwarded as onResume/onPause, so subclasses see tab switches as
        // resume and pause; a page the pager is still adding has no view yet and gets its own.
        if (!isResumed) return
        if (isVisibleToUser) {
            onResume()
        } else {
            onPause()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    open fun initInjector() {}

    open fun initListener() {}

    /** Runs once the view is built; lazyLoad() waits until the page is first visible. */
    open fun initData() {}

    open fun lazyLoad() {}

    fun closeKeyBord(view: View) {
        val manager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

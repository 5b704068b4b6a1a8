/*
 * Shows a course introduction page by loading a URL, passed in as a fragment argument, into a
 * WebView. newInstance stores the string under the "imgPath" key, and initView reads it back,
 * turns on overview mode, JavaScript and wide viewport, applies setupWebView and then loads it.
 * Without that argument the WebView is left unconfigured and empty. The presenter is built lazily
 * and handed to the base class through getPresenter.
 */
package com.eldatro.riskconsult.ui.online.introduction

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.setupWebView
import kotlinx.android.synthetic.main.fragment_course_introduction.*

class CourseIntroductionFragment :
    BaseMVPFragment<CourseIntroductionPresenterImpl>(),
    CourseIntroductionContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_course_introduction

    companion object {
        fun newInstance(imgPath: String): Fragment =
            CourseIntroductionFragment().apply {
                arguments = Bundle().apply {
                    putString("imgPath", imgPath)
                }
            }
    }

    override fun initView(view: View) {
        super.initView(view)
        arguments?.getString("imgPath")?.let{
            LogUtils.e("imgPath->$it", "newInstance")
            mWebView.settings.loadWithOverviewMode = true
            mWebView.settings.javaScriptEnabled = true
            mWebView.settings.useWideViewPort = true
            // Runs after the settings above and before loadUrl, so the first page load already
            // uses them.
            setupWebView(mWebView)
            mWebView.loadUrl(it)
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Lazy, so the presenter receives this fragment as its view only when first requested.
    private val mPresenter by lazy {
        CourseIntroductionPresenterImpl(
            this
        )
    }

    override fun getPresenter(): CourseIntroductionPresenterImpl = mPresenter

}

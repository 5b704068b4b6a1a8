/*
 * Shows the About screen with a fixed version label and two links, one for the platform
 * introduction and one for the user agreement. Each link asks the presenter for page content. When
 * the presenter calls showWebPage back with that content and a type string, the page opens in
 * MultipleWebActivity under a matching title. launch starts the screen from any Context.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.AboutContract
import com.eldatro.riskconsult.mvp.presenter.AboutPresenterImpl
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseMVPActivity<AboutPresenterImpl>(),
    AboutContract.View {

    // Created on first use with this activity as its view, so getPresenter returns the same
    // instance every time.
    private val mPresenter by lazy { AboutPresenterImpl(this) }

    override fun getLayoutId(): Int =
        R.layout.activity_about

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvVersion.text = "v4.3.8"

        tvIntroduce.setOnClickListener {
            // The type strings passed here must match the branches in showWebPage, or the
            // result is silently dropped.
            getPresenter().fetchAboutDetail("introduction")
        }

        tvAgreement.setOnClickListener {
            getPresenter().fetchUserAgreement("user_agree")
        }
    }

    // A random number is appended as the v query value, so the same content opens under a
    // different URL each time; for example, content ending in /intro becomes /intro?v=0.4713.
    override fun showWebPage(data: WebBeen, type: String) {
        when (type) {
            "introduction" ->
                MultipleWebActivity.start(
                    this,
                    "平台介绍",
                    data.content+"?v=${Math.random()}"
                )
            "user_agree" ->
                MultipleWebActivity.start(
                    this,
                    "用户协议",
                    data.content+"?v=${Math.random()}"
                )
        }
    }

    override fun getTitleText(): CharSequence? = "关于我们"

    override fun initData() {}

    override fun getPresenter(): AboutPresenterImpl = mPresenter

    companion object {

        fun launch(mContext: Context) {
            // The Intent is built with the application context, while the caller's context starts
            // it.
            mContext.startActivity(Intent(mContext.applicationContext, AboutActivity::class.java))
        }
    }
}

/*
 * Lets the user pick one doctor title from a tag layout on the home-page edit screen, titled 主页
 * with a 保存 right-hand action. initView attaches the adapter and tag listener, then asks the
 * presenter for titles. The titles arrive through showDoctorTitles, which replaces levelList and
 * redraws the tags. Selection lives in each DoctorTitleBeen's isSelect flag, and after any tap
 * exactly one flag is set.
 */
package com.eldatro.riskconsult.ui.activity

import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExperLevelAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.mvp.contract.ExpertEditHomeContract
import com.eldatro.riskconsult.mvp.presenter.ExpertEditHomePresenterImpl
import kotlinx.android.synthetic.main.activity_expert_edit_home.*

/**
 * description：编辑主页
 */
class ExpertEditHomeActivity : BaseMVPActivity<ExpertEditHomePresenterImpl>(), ExpertEditHomeContract.View {

    companion object {

    }

    override fun getPresenter(): ExpertEditHomePresenterImpl = mPresenter

    override fun initInjector() {

    }

    private val mPresenter by lazy { ExpertEditHomePresenterImpl(this) }

    override fun getLayoutId() = R.layout.activity_expert_edit_home

    override fun getTitleText() = "主页"

    override fun getRightText() = "保存"

    private val levelList by lazy { arrayListOf<DoctorTitleBeen>() }
    private val levelAdapter by lazy { ExperLevelAdapter(this, levelList) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        levelTfl.adapter = levelAdapter
        // single selection: clear all, then select the tapped tag
        levelTfl.setOnTagClickListener { view, position, parent ->
            if (levelList.isNotEmpty())
                levelList.forEach { it.isSelect = false }
            // position comes from the tag layout showing levelList, so it indexes that same list.
            levelList[position].isSelect = true
            levelAdapter.notifyDataChanged()
            true
        }

        mPresenter.loadDoctorTitles()
    }

    override fun showDoctorTitles(list: MutableList<DoctorTitleBeen>) {
        // Clearing first drops the titles and selections from an earlier load, so repeated calls
        // don't duplicate tags.
        levelList.clear()
        levelList.addAll(list)
        levelAdapter.notifyDataChanged()
    }
}

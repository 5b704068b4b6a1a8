/*
 * Turns the shared category list into pager pages. The count is the list size, each page is a
 * LiveReplayFragment built from its entry's id, and each title is that entry's name.
 */
package com.eldatro.riskconsult.ui.online.replay.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.online.entity.ReplayTypeBeen
import com.eldatro.riskconsult.ui.online.replay.fragment.LiveReplayFragment

/**
 * dataList is read on every call, so in-place changes appear after notifyDataSetChanged.
 */
class PagerAdapter(fm: FragmentManager, private val dataList: List<ReplayTypeBeen>) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Fragment {
        //直播回放分类
        return LiveReplayFragment.newInstance(dataList[position].id)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].name
    }

}

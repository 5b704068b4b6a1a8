/*
 * Turns a Column into the pages of a ViewPager. Each entry of its titleList gives one page: the
 * entry's type picks the fragment and its name becomes the tab title, so list order is page order.
 * The fragments are filled from fields of the same Column. Item ids mix in liveId, so pages cached
 * for one room are not reused for another.
 */
package com.eldatro.riskconsult.ui.online.replay.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.online.Column
import com.eldatro.riskconsult.ui.online.catalog.CatalogFragment
import com.eldatro.riskconsult.ui.online.comment.CommentFragment
import com.eldatro.riskconsult.ui.online.interactive.LiveInteractiveFragment
import com.eldatro.riskconsult.ui.online.introduction.CourseIntroductionFragment
import com.eldatro.riskconsult.ui.online.live.showroom.ShowroomFragment
import com.eldatro.riskconsult.ui.online.recommendation.RecommendationFragment

/**
 * ViewPager的适配器，按栏目类型创建对应页面
 */
class PagerAdapter(manager: FragmentManager, private val column: Column)
    : FragmentPagerAdapter(manager) {
    override fun getCount(): Int =
        column.titleList.size

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the item id. For example,
     * an entry of type 2 yields a CatalogFragment for liveId and currentUrl, while any type
     * outside 1 to 6 throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment =
        when (column.titleList[position].type) {
            1 ->{
                CourseIntroductionFragment.newInstance(column.introductionContent)
            }
            2 ->{
                CatalogFragment.newInstance(column.liveId,column.currentUrl)
            }
            3 ->{
                // The argument after asCollect is asForbidden negated, so a forbidden room passes
                // false; CommentFragment gets it the same way.
                LiveInteractiveFragment.newInstance(
                    column.enrol,
                    column.asPraise,
                    column.asCollect,
                    !column.asForbidden,
                    column.praiseNum,
                    column.liveId,
                    column.roomTarget
                )
            }
            4 ->{
                CommentFragment.newInstance(
                    column.asPraise,
                    column.asCollect,
                    !column.asForbidden,
                    column.praiseNum,
                    column.liveId
                )
            }
            5 ->{
                RecommendationFragment.newInstance(column.liveId)
            }
            6 ->{
                ShowroomFragment.newInstance(column.liveId)
            }
            else -> throw IndexOutOfBoundsException()
        }

    override fun getPageTitle(position: Int): CharSequence? =
        column.titleList[position].name

    /**
     * Keyed by the room as well as the position, so the pager of another room (a new intent in the
     * running screen) builds its own pages instead of reusing the cached ones of the last room.
     */
    override fun getItemId(position: Int): Long = "${column.liveId}:$position".hashCode().toLong()
}

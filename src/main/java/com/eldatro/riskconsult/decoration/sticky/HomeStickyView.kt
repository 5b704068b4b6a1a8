/*
 * Sticky rule for the home title layout: a view sticks only when its tag reads "sticky".
 */
package com.eldatro.riskconsult.decoration.sticky

import android.view.View

import com.dratetix.lib_common.sticky.StickyView
import com.eldatro.riskconsult.R

class HomeStickyView : StickyView {
    override fun getStickyViewType() = R.layout.item_home_title

    /**
     * A null view or null tag turns into the text "null", so it is not sticky.
     */
    override fun isStickyView(view: View?): Boolean = view?.tag.toString() == "sticky"
}

/*
 * Shows a vertical menu that sizes itself to its content. Tapping an entry passes that entry's
 * url, which may be null, to onItemClick.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.RichMenuAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.entity.commont.MenuLsEntity

class RichNavigationMenuPopupWindow(
    context: Context,
    dataList: List<MenuLsEntity>,
    private val onItemClick:(url:String?)->Unit
) : BaseRecyclePopupWindow<MenuLsEntity>(context,dataList) {
    override fun getLayout(): Int = R.layout.popup_rich_navigation_menu

    override fun isTouchOutside(): Boolean = true

    override fun bindData(contentView: View, results: List<MenuLsEntity>) {
        contentView.findViewById<RecyclerView>(R.id.preRcv).layoutManager = LinearLayoutManager(mContext)
        // Unlike the other menus, a tap does not dismiss the popup. Closing it is left to the
        // caller or to a touch outside.
        contentView.findViewById<RecyclerView>(R.id.preRcv).adapter = RichMenuAdapter(mContext,results){ url ->
            onItemClick(url)
        }
    }

    /**
     * WRAP_CONTENT in both dimensions, so the popup sizes itself to the menu content.
     */
    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getPopupHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}

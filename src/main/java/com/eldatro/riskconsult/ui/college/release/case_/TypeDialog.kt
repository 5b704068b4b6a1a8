/*
 * Shows the case type layout as a bottom dialog with a fixed width of 400 dp converted by
 * DensityUtil. It clears its view cache once its view is destroyed.
 */
package com.eldatro.riskconsult.ui.college.release.case_

import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.DensityUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog

class TypeDialog:BaseBottomDialog(){
    override fun getLayout(): Int = R.layout.college_dialog_release_case_type
    override fun getWidthParam(): Int = DensityUtil.dp2px(400F).toInt()

    /*缓存本fragment中的控件View*/
    private var viewCache:HashMap<Int, View>?=null

    override fun clearViews() {
        // The safe call makes this do nothing while the cache is still null.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super so the cache does not outlive the destroyed view hierarchy.
        clearViews()
    }

    override fun initData(bundle: Bundle) {}
    override fun initView(view: View) {}
}

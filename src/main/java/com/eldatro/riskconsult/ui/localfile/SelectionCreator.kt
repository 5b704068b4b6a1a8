/*
 * Collects picker options and launches LocalFileActivity for a result through the host held by
 * LocalFileSelect.
 */
package com.eldatro.riskconsult.ui.localfile

import android.app.Activity
import android.content.Intent
import com.eldatro.riskconsult.ui.localfile.entity.SelectParams
import com.eldatro.riskconsult.ui.localfile.ui.LocalFileActivity

class SelectionCreator(val fileSelect: LocalFileSelect) {
    /**
     * Parameters are created on first access with their defaults.
     */
    private val mSelectParams = lazy { SelectParams() }

    /**
     * 设置可选择的最大文件数。
     */
    fun setMaxSelectable(maxSelectable: Int): SelectionCreator {
        // Zero or negative limits are rejected, so the stored maximum is always at least one.
        if (maxSelectable < 1) {
            throw IllegalArgumentException("maxSelectable must be greater than or equal to one")
        }
        mSelectParams.value.maxFileSelectable = maxSelectable
        return this
    }

    /**
     * 开始文件选择并结果将在 onActivityResult() 上传递。
     */
    fun startForResult(requestCode: Int) {
        // Nothing starts if the activity was never set or has been collected.
        val activity: Activity? = fileSelect.getActivity()
        activity?.apply {
            val intent = Intent(activity, LocalFileActivity::class.java)
            intent.putExtra("maxNum", mSelectParams.value.maxFileSelectable)
            val fragment = fileSelect.getFragment()
            // Launching through the fragment routes the result to its onActivityResult, not the
            // activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                startActivityForResult(intent, requestCode)
            }
        }

    }

}

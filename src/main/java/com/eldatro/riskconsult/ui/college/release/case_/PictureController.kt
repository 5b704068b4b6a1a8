/*
 * Collects the case images the user picks and shows them in the screen's image list. The adapter
 * shares the pictures list and gets a callback that asks for storage permissions.
 * SelectPicConsumer then opens the gallery with request code 9999. The picked files return through
 * ReleaseCaseActivity.onActivityResult into this controller, which appends them. It must be built
 * after the activity's layout exists, because init attaches the adapter to rcvPic.
 */
package com.eldatro.riskconsult.ui.college.release.case_

import android.app.Activity
import android.content.Intent
import com.dratetix.lib_common.entity.MultipleFileIm
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.adapter.PicSelectAdapter
import kotlinx.android.synthetic.main.college_activity_release_case.*

/**
 * 描述：发布病例时的图片选择控制器
 */
class PictureController(
    val mActivity: ReleaseCaseActivity
) {
    private val rxPermissions by lazy { RxPermissions(mActivity) }
    val pictures = mutableListOf<MultipleFileIm>()
    // The adapter holds the same list instance as pictures, so a notifyDataSetChanged call is
    // enough to show new items.
    private var adapter = PicSelectAdapter(mActivity, pictures,9){
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(SelectPicConsumer(this@PictureController))
    }

    init {
        mActivity.rcvPic.adapter = adapter
    }

    /**
     * 处理Activity返回
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                // Only 9999 is handled, the code SelectPicConsumer passes to forResult; results
                // add to, not replace, earlier picks.
                9999 ->{
                    val list = PictureSelector.obtainMultipleResult(data)
                    pictures.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}

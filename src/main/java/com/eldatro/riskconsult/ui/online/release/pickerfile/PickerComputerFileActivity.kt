/*
 * Lets the user pick documents and images from device storage and returns the picks to the caller.
 * Once storage permissions are granted, the screen asks the presenter to scan. The presenter calls
 * back showLocalFiles, which fills dataList, the list shared with ChooseFileAdapter. Tapping the
 * confirm text finishes the screen with the selected items as its result.
 */
package com.eldatro.riskconsult.ui.online.release.pickerfile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.SelectHelper
import com.luck.picture.lib.permissions.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.online.entity.LocalFileBeen
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_picker_computer_file.*

class PickerComputerFileActivity : BaseMVPActivity<PickerComputerFilePresenterImpl>(), PickerComputerFileContract.View {

    private val mPresenter by lazy { PickerComputerFilePresenterImpl(this) }

    override fun getPresenter() = mPresenter
    override fun getLayoutId() = R.layout.activity_picker_computer_file
    override fun getTitleText() = "选择资料"
    override fun getRightText(): CharSequence? = "确定"
    // Collects the items the adapter marked as selected, returns them to the caller under the
    // "select" extra with RESULT_OK, and then closes the screen.
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        val list = SelectHelper.getSelectedList(dataList)
        setResult(Activity.RESULT_OK, Intent().apply { putParcelableArrayListExtra("select", list) })
        finish()
    }
    // The same list instance is handed to the adapter, so it must be changed in place and never
    // reassigned.
    private val dataList by lazy { mutableListOf<LocalFileBeen>() }
    private val adapter by lazy { ChooseFileAdapter(this, dataList) }
    private val rxPermissions by lazy { RxPermissions(this) }

    override fun initListener() {}
    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this).setDividerWidth(1).setDividerColor(Color.parseColor("#EDEDED")).build())
        mRecyclerView.adapter = adapter
        // The scan runs only if both storage permissions are granted. If they are refused, the
        // list stays empty and no loading indicator is shown.
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    showLoading()
                    getPresenter().loadLocalFiles(contentResolver)
                }
            }

    }

    override fun showLocalFiles(result: MutableList<LocalFileBeen>) {
        // Clears and refills the list instead of replacing it, which keeps the adapter pointed at
        // dataList.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        refreshSelectNumber()
    }

    // Shows how many files are picked on the confirm text, e.g. "确定(2)"; none picked shows "确定".
    private fun refreshSelectNumber() {
        val count = SelectHelper.getSelectedList(dataList).size
        getRightTextView()?.text = if (count > 0) "确定($count)" else "确定"
    }
}

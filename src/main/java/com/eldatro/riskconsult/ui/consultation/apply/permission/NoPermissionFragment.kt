/*
 * Shows the no-permission screen, where the call button opens a PhoneDialog and the number the
 * user confirms is handed to the phone dialer. The presenter is created lazily on the first
 * getPresenter call and receives this fragment as its view. The dialog's number is picked by the
 * device-local weekday when the dialog is first built.
 */
package com.eldatro.riskconsult.ui.consultation.apply.permission

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import kotlinx.android.synthetic.main.consultation_fragment_apply_permission.*
import java.util.Calendar

/**
 * @desc 无权限
 */
class NoPermissionFragment : BaseMVPFragment<NoPermissionPresenterImpl>(), NoPermissionContract.View {
    companion object{
        fun newInstance() : Fragment = NoPermissionFragment()
    }

    override fun getLayoutId(): Int = R.layout.consultation_fragment_apply_permission

    override fun getPresenter() = mPresenter
    private val mPresenter: NoPermissionPresenterImpl by lazy {
        NoPermissionPresenterImpl(this)
    }

    /**
     * 拨打客服电话
     */
    private val phoneDialog by lazy {
        // Built on the first tap and then reused, so the weekday is read only once per fragment
        // instance: first tapped on Friday, it keeps the weekday number even if shown again on
        // Saturday.
        PhoneDialog(
            when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY, Calendar.SATURDAY -> "130-0000-0000"//周六、周日,拨打这个电话
                else -> "02800000000"
            }
        ) { tel -> dialPhone(tel) }
    }

    override fun initView(view: View) {
        super.initView(view)
        //通过电话申请
        btCall.setOnClickListener {
            phoneDialog.show(
                childFragmentManager,
                PhoneDialog::class.java.simpleName
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun dialPhone(tel: String) {
        @Suppress("DEPRECATION")
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    override fun initData() {
    }

    fun hideProgress() {
    }
}

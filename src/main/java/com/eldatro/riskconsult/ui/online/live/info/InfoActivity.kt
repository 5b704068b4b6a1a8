/*
 * Collects a user's details for a live session sign-up and submits them. One LiveInfoParams
 * object, keyed by the intent's id extra, is the shared state: the title picker callback, the
 * pre-filled user info, the hospital MsgEvent and the submit handler all write into it. initView
 * wires the click handlers and then asks the presenter for titles and user info. Results come back
 * through showDoctorTitles, showUserInfo and onSignInResult. Submit checks the fields in order and
 * calls signIn only when every check passes.
 */
package com.eldatro.riskconsult.ui.online.live.info

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.UserBeen
import com.eldatro.riskconsult.ui.activity.loginandregister.SearHospitalActivity
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen
import com.eldatro.riskconsult.ui.online.entity.LiveInfoParams

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_live_user_info.*

import java.util.ArrayList

class InfoActivity : BaseMVPActivity<InfoPresenterImpl>(), InfoContract.View {
    companion object {
    }

    private val mPresenter by lazy {
        InfoPresenterImpl(this)
    }

    private val id by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Created on first use, with the id extra read at that moment; every later write goes to this
     * same instance.
     */
    private val params by lazy {
        LiveInfoParams(id)
    }

    /**
     * 职称滚轮
     */
    private val titleList by lazy {
        ArrayList<DoctorTitleBeen>()
    }
    /**
     * Second picker column: one list per entry of titleList, at the same index, holding that
     * title's sub-title names.
     */
    private val title2List by lazy {
        ArrayList<MutableList<DoctorTitleBeen>>()
    }
    /**
     * Built lazily, so the first showDoctorTitles call or title click creates it. The callback
     * reads only the second-column entry: picking row 1 then row 0 stores title2List[1][0].name in
     * both the label and params.title, and the first-column name is not kept.
     */
    private val doctorTitleOptions by lazy {
        OptionsPickerBuilder(this) { options1: Int, options2: Int, _: Int, _: View ->
            val title = title2List[options1][options2]
            tvDoctorTitle.text = title.name
            params.title = title.name
        }
                .isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTitleText("职称")
                .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .build<DoctorTitleBeen>()
                .also {
                    configurePickerWindow(it)
                }
    }

    override fun showDoctorTitles(list: MutableList<DoctorTitleBeen>) {
        // Both columns are rebuilt from scratch on every call, so repeated loads do not append
        // duplicates.
        titleList.clear()
        titleList.addAll(list)
        title2List.clear()
        titleList.forEach { title ->
            val second = mutableListOf<DoctorTitleBeen>()
            // A title with no sub-list still gets a one-entry second column with an empty name,
            // which keeps the two columns index-aligned. Choosing that entry leaves params.title
            // empty, and the submit check then rejects it.
            if (title.list.isEmpty()) {
                second.add(DoctorTitleBeen(name = ""))
            } else {
                title.list.forEach { select ->
                    second.add(DoctorTitleBeen(name = select.name))
                }
            }
            title2List.add(second)
        }
        doctorTitleOptions.setPicker(titleList, title2List)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_user_info
    }

    override fun getTitleText(): CharSequence? {
        return "完善信息"
    }

    override fun getPresenter(): InfoPresenterImpl {
        return mPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 工作单位 选择
        linearHospital.setOnClickListener {
            SearHospitalActivity.start(this)
        }
        linearTitle.setOnClickListener {
            doctorTitleOptions.show()
        }
        // Checks run in a fixed order and stop at the first failure with a toast; values that
        // passed before the failure stay written to params. Hospital and title are read from
        // params rather than from views, so they must have been set by showUserInfo, the hospital
        // event or the picker.
        btSubmit.setOnClickListener {
            val name = edtName.text.toString()
            if (TextUtils.isEmpty(name)) {
                ToastUtils.getInstance().show("请输入姓名")
                return@setOnClickListener
            }
            params.userName = name

            val tel = edtTel.text.toString()
            if (!checkPhone(tel)) {
                ToastUtils.getInstance().show("请输入正确的电话号码")
                return@setOnClickListener
            }
            params.userTel = tel

            val id = edtID.text.toString()
            if (TextUtils.isEmpty(id)) {
                ToastUtils.getInstance().show("请输入身份证号码")
                return@setOnClickListener
            }
            params.identityCode = id

            val administrative = edtAdministrative.text.toString()//行政职务
            if (TextUtils.isEmpty(administrative)) {
                ToastUtils.getInstance().show("请输入行政职务")
                return@setOnClickListener
            }
            params.administrative = administrative

            if (TextUtils.isEmpty(params.workUnit)) {
                ToastUtils.getInstance().show("请选择工作单位")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(params.title)) {
                ToastUtils.getInstance().show("请选择技术职称")
                return@setOnClickListener
            }

            getPresenter().signIn(params)
        }
        // Both loads start after the listeners are set; their results arrive later through
        // showDoctorTitles and showUserInfo.
        getPresenter().loadDoctorTitles()
        getPresenter().loadUserInfo()
    }

    override fun showEmpty() {
    }

    /**
     * 报名是否出错
     */
    override fun onSignInResult(been: BooleanResultBeen) {
        // The server message is always shown. Only on success is a second toast shown, result code
        // 9999 set and the screen closed.
        ToastUtils.getInstance().show(been.msg)
        if (been.success){
            ToastUtils.getInstance().show("已提交")
            setResult(9999)
            finish()
        }
    }

    /**
     * 获取用户信息
     */
    override fun showUserInfo(been: UserBeen) {
        edtName.setText(been.realName)
        edtTel.setText(been.telNum)
        tvHospital.text = been.hospitalName
        tvDoctorTitle.text = been.title
        // Filling params as well as the labels lets submit pass its hospital and title checks
        // without a new selection.
        params.workUnit = been.hospitalName
        params.title = been.title
    }

    /** 消息分发 */
    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when (event.event) {
            // A HospitalBeen stored under the dataBeen key updates both the label and
            // params.workUnit. Other event codes are left to the base handler, which runs first.
            MsgEvent.REGISTER_EDITTEXT_EDITABLE_NO -> {
                val been = event.get("dataBeen") as HospitalBeen
                tvHospital.text = been.name
                params.workUnit = been.name
            }
        }
    }

    /** 滚轮弹窗贴底显示，铺满宽度 */
    private fun configurePickerWindow(option: OptionsPickerView<out IPickerViewData>) {
        // Makes the picker dialog span the full width, sit at the bottom over a half-dimmed
        // backdrop and slide in with the bottom animation style. The container gets matching
        // bottom gravity and zero side margins.
        option.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val attributes = option.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        option.dialog.window!!.attributes = attributes
        option.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        option.dialogContainerLayout.layoutParams = layoutParams
    }

    /**
     * Accepts exactly 11 characters starting with 1: 13800000000 passes, while 1380000000 (10
     * characters) and 23800000000 fail.
     */
    private fun checkPhone(phone: String) = phone.length == 11 && phone.startsWith("1")
}

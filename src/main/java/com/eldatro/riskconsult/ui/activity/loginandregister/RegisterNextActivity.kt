/*
 * Collects the professional profile the user completes after registering, fills it from any saved
 * data, and submits it. registerData is the one object that the pickers, the hospital event and
 * submit all write into. fillRegisterInfo swaps in the saved copy, and if that copy names a
 * hospital without an id, it searches by name so showHospitals can fill in the id. Departments,
 * doctor titles and the default heads are loaded at start and kept for the pickers and for submit.
 * After a save, the presenter is asked to delete the user state, and onRegisterSuccess opens the
 * main screen.
 */
package com.eldatro.riskconsult.ui.activity.loginandregister

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.contrarywind.interfaces.IPickerViewData
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.obrivex.lib_im.IMManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.DeparmentBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.HeadBeen
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.RqRegisterEx
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.RegisterNextContract
import com.eldatro.riskconsult.mvp.presenter.RegisterNextPresenterImpl
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_register_next.*

/**
 * 完善资料: the professional profile asked for after registering (or after a login whose account
 * is not completed). Name, gender, hospital, department and title are required; the default head
 * of the chosen gender is sent when the user has none.
 */
class RegisterNextActivity : BaseMVPActivity<RegisterNextPresenterImpl>(), RegisterNextContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterNextActivity::class.java))
        }
    }

    // The JVM getter is renamed because the generated getter of this delegated property would
    // clash with the getPresenter override below.
    @get:JvmName("lazyPresenter") private val presenter: RegisterNextPresenterImpl by lazy { RegisterNextPresenterImpl(this) }
    override fun getPresenter(): RegisterNextPresenterImpl = presenter

    override fun getLayoutId(): Int = R.layout.activity_register_next

    override fun getTitleText(): CharSequence? = "完善资料"

    // A var because fillRegisterInfo swaps in the saved profile as the object that every later
    // pick and submit writes into.
    private var registerData = RqRegisterEx()
    private var headData: HeadBeen? = null
    // The index is the gender code sent to the server: 0 is 女 and 1 is 男, which fillRegisterInfo
    // and the head choice in submit read back.
    private val genders = listOf(StrSelect("女"), StrSelect("男"))
    private val departments = mutableListOf<DeparmentBeen>()
    private val doctorTitles = mutableListOf<DoctorTitleBeen>()
    // Second picker column for doctor titles, one list per title at the same index as
    // doctorTitles.
    private val titleNames = mutableListOf<List<IPickerViewData>>()

    override fun initView(savedInstanceState: Bundle?) {
        beforeInitView()
        super.initView(savedInstanceState)
        genderTv.setOnClickListener {
            OptionsPickerBuilder(this) { options1, _, _, _ ->
                genderTv.text = genders[options1].name
                // options1 is the chosen index, so picking 男 stores "1".
                registerData.gender = options1.toString()
            }.setTitleText("性别")
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .build<StrSelect>()
                .apply { setPicker(genders) }
                .show()
        }
        unitTv.setOnClickListener { SearHospitalActivity.start(this) }
        departmentTv.setOnClickListener {
            // While the list is empty, a click only asks for it; the picker opens on a later
            // click, once showDepartments has filled the list.
            if (departments.isEmpty()) presenter.loadDepartments()
            else OptionsPickerBuilder(this) { options1, _, _, _ ->
                departmentTv.text = departments[options1].name
                registerData.department = departments[options1].name
            }.setTitleText("科室")
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .build<DeparmentBeen>()
                .apply { setPicker(departments) }
                .show()
        }
        titleTv.setOnClickListener {
            if (doctorTitles.isEmpty()) presenter.loadDoctorTitles()
            else OptionsPickerBuilder(this) { options1, options2, _, _ ->
                val name = titleNames[options1].getOrNull(options2)?.pickerViewText
                val title = if (TextUtils.isEmpty(name)) doctorTitles[options1].name else name
                titleTv.text = title
                registerData.title = title
            }.setTitleText("职称")
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .build<IPickerViewData>()
                .apply { setPicker(ArrayList<IPickerViewData>(doctorTitles), titleNames) }
                .show()
        }
        tvAgreement.setOnClickListener { presenter.loadWebInfo() }
        btSubmit.setOnClickListener { submit() }
    }

    override fun initData() {
        presenter.loadRegisterInfo()
        presenter.loadHeadInfo()
        presenter.loadDepartments()
        presenter.loadDoctorTitles()
    }

    private fun submit() {
        registerData.realName = edtName.text.toString().trim()
        registerData.email = edtEmail.text.toString().trim()
        // Only the first missing field is reported, in this order; the email is optional.
        val msg = when {
            TextUtils.isEmpty(registerData.realName) -> "请输入姓名"
            TextUtils.isEmpty(registerData.gender) -> "请选择性别"
            TextUtils.isEmpty(registerData.hospitalName) -> "请选择医院"
            TextUtils.isEmpty(registerData.department) -> "请选择科室"
            TextUtils.isEmpty(registerData.title) -> "请选择职称"
            else -> null
        }
        if (msg != null) {
            ToastUtils.getInstance().show(msg)
            return
        }
        // A head the user has not set is taken from headData by gender, the male head for "1" and
        // the female one otherwise; if headData has not arrived, none is set.
        if (TextUtils.isEmpty(registerData.headPortraitUrl)) headData?.let {
            registerData.headPortraitUrl = if (registerData.gender == "1") it.maleHeader else it.femaleHeader
        }
        // Stays disabled until onRegisterSubmitted reports a refusal or showError runs, so one tap
        // sends one request.
        btSubmit.isEnabled = false
        presenter.submitRegister(registerData)
    }

    override fun showHospitals(list: List<HospitalBeen>) {
        // the stored hospital name is looked up to get its id
        list.firstOrNull { it.name == registerData.hospitalName }?.let { registerData.hospitalId = it.id }
    }

    override fun showDoctorTitles(list: List<DoctorTitleBeen>) {
        doctorTitles.clear()
        doctorTitles.addAll(list)
        titleNames.clear()
        // A title with no sub-list gets one blank entry, so every first-column item has a second
        // column to show.
        list.forEach { titleNames.add(if (it.list.isEmpty()) listOf(StrSelect("")) else it.list) }
    }

    override fun showDepartments(list: List<DeparmentBeen>) {
        departments.clear()
        departments.addAll(list)
    }

    override fun showHeader(bean: HeadBeen) {
        headData = bean
    }

    override fun fillRegisterInfo(rqRegisterEx: RqRegisterEx) {
        registerData = rqRegisterEx
        edtName.setText(rqRegisterEx.realName)
        edtEmail.setText(rqRegisterEx.email)
        genderTv.text = when (rqRegisterEx.gender) {
            "0" -> "女"
            "1" -> "男"
            else -> ""
        }
        unitTv.text = rqRegisterEx.hospitalName
        departmentTv.text = rqRegisterEx.department
        titleTv.text = rqRegisterEx.title
        val hospitalName = rqRegisterEx.hospitalName
        // The search asks for page 1 and runs only when the saved profile has a hospital name but
        // no id.
        if (rqRegisterEx.hospitalId == null && !TextUtils.isEmpty(hospitalName))
            presenter.searchHospitals(hospitalName!!, 1)
    }

    /** The submit result: saved -> the server's user state is refreshed; refused -> the button comes back. */
    override fun onRegisterSubmitted(isSaved: Boolean) {
        // A saved profile keeps the button off while the user state is deleted.
        btSubmit.isEnabled = !isSaved
        if (isSaved) presenter.deleteUserState()
    }

    override fun showError(msg: String?) {
        super<BaseMVPActivity>.showError(msg)
        // Any error gives the button back so the user can submit again.
        btSubmit.isEnabled = true
    }

    override fun onRegisterSuccess() {
        // Registers the messaging layer and posts LOGIN_SUC on the bus before opening the main
        // screen and closing this one.
        IMManager.getInstance().registerGlobal()
        RxBus.getInstance().post(MsgEvent(MsgEvent.LOGIN_SUC))
        MainActivity.start(this)
        finish()
    }

    override fun showAgreement(bean: WebBeen) {
        // The agreement's content is passed as the page URL.
        MultipleWebActivity.start(this, "用户协议", bean.content)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        if (msgEvent.event == MsgEvent.REGISTER_EDITTEXT_EDITABLE_NO) {
            // The chosen hospital comes with its id, so no name search is needed for it.
            val been = msgEvent["dataBeen"] as HospitalBeen
            unitTv.text = been.name
            registerData.hospitalName = been.name
            registerData.hospitalId = been.id
        }
    }
}

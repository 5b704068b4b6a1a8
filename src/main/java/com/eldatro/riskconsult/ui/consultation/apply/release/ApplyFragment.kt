/*
 * Builds a consultation request form. Two info controllers write into one shared request object,
 * rqParams, and a data controller holds four image lists. The payment radio group switches the
 * request between personal payment "1" and department payment "2", and the groupId follows that
 * choice. Pressing submit runs validation, shows a confirmation dialog, runs a completeness check
 * and then calls the presenter. The presenter reports back through showApplyResult. initView must
 * run before submit or onActivityResult, because the controllers are assigned there.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.consultation.apply.ApplyAuthorityActivity
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQConsultationBeen
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog

class ApplyFragment : BaseMVPFragment<ApplyPresenterImpl>(), ApplyContract.View {

    /**
     * Puts the coin info in the arguments under "coinInfo", which is the key read at the lazy
     * property below. A fragment created any other way fails on arguments!! the first time
     * coinInfo is read.
     */
    companion object{
        fun newInstance(coinInfo: DiagCoinBeen.ApplyNeedInfo): Fragment {
            val fragment = ApplyFragment()
            val bundle = Bundle()
            bundle.putParcelable("coinInfo", coinInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
    private val coinInfo by lazy { arguments!!.getParcelable<DiagCoinBeen.ApplyNeedInfo>("coinInfo") }
    /**
     * These are assigned only in initView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applyInfoController: ApplyInfoController
    lateinit var patientInfoController: PatientInfoController
    lateinit var dataController: DataController
    /**
     * This request object is created once with the coin info's groupId and passed by reference to
     * both info controllers, which fill it in. submitData later reads it.
     */
    private val rqParams by lazy { RQConsultationBeen(groupId = coinInfo.groupId) }
    private val mPresenter by lazy { ApplyPresenterImpl(this) }
    override fun getPresenter(): ApplyPresenterImpl = mPresenter

    override fun getLayoutId(): Int {
        return R.layout.consultation_fragment_apply
    }

    fun onBindData() {
    }

    override fun initView(view: View) {
        super.initView(view)
        // Each view is force-unwrapped, so the layout must contain applyInfo, patientInfo and
        // dataView.
        applyInfoController = ApplyInfoController(findCachedView(R.id.applyInfo)!!, this, this.rqParams)
        patientInfoController = PatientInfoController(findCachedView(R.id.patientInfo)!!, this.rqParams)
        dataController = DataController(this, findCachedView(R.id.dataView)!!)

        // The personal balance is always shown in a colored span. The department line is appended
        // only in the group branch below.
        val builder = SpannableStringBuilder("个人积分：")
            .append(coinInfo.personalCoin, ForegroundColorSpan(Color.parseColor("#FFA200")), SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without a group, only personal payment is possible, so the department option is hidden
        // and payment is "1". With a group, department is preselected and payment is "2", and
        // rqParams already holds that groupId from its lazy creation.
        if (coinInfo.groupId == null){
            (findCachedView(R.id.rgPersonal) as RadioButton).isChecked = true
            (findCachedView(R.id.rgDepartment) as RadioButton).visibility = View.GONE
            rqParams.payment = "1"
        }else{
            (findCachedView(R.id.rgDepartment) as RadioButton).isChecked = true
            (findCachedView(R.id.rgDepartment) as RadioButton).visibility = View.VISIBLE
            rqParams.payment = "2"
            builder.append("\n科室积分：")
                .append(coinInfo.departmentCoin, ForegroundColorSpan(Color.parseColor("#FFA200")), SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        (findCachedView(R.id.tvCoin) as TextView).text = builder
        (findCachedView(R.id.rgPay) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != com.obrivex.riskconsult.R.id.rgPersonal){
                // Keeps payment and groupId consistent. Department payment restores the group's
                // id, and personal payment clears it to null.
                rqParams.payment = "2"
                rqParams.groupId = coinInfo.groupId
            }else{
                rqParams.payment = "1"
                rqParams.groupId = null
            }
        }
        (findCachedView(R.id.btSubmit) as Button).setOnClickListener {
            // Apply info is validated before patient info. The first non-empty error is shown as a
            // toast, and patient info is not checked while apply info fails.
            var error = applyInfoController.validateInput()
            if (TextUtils.isEmpty(error)){
                error = patientInfoController.validateInput()
                if (TextUtils.isEmpty(error)){
                    // Department payment shows an approval notice. Personal payment shows the
                    // chosen experts. In both cases, confirming goes on to submitData.
                    if (rqParams.payment == "2"){
                        HintDialog.Builder(mContext)
                            .setTitleGravity(Gravity.START)
                            .setTitle("您的申请已提交给科室主任，请提醒科室主任审批，通过之后即可预约专家会诊。")
                            .setRightButton("确定", object : HintDialog.OnClickListener {
                                override fun onClick(view: View) {
                                    submitData()
                                }
                            })
                            .show(this.childFragmentManager)
                    }else{
                        // An empty second expert name is shown as "无" instead of a blank.
                        val expertName2 = if (TextUtils.isEmpty(applyInfoController.expertName2)) "无" else applyInfoController.expertName2
                        HintDialog.Builder(mContext)
                            .setTitleGravity(Gravity.START)
                            .setTitle(SpannableStringBuilder("首选专家：").append("${applyInfoController.expertName}\n")
                                .append("备选专家：").append("$expertName2\n")
                                .append("系统会根据最终选定专家扣除学习币。"))
                            .setRightButton("确定", object : HintDialog.OnClickListener {
                                override fun onClick(view: View) {
                                    submitData()
                                }
                            })
                            .show(this.childFragmentManager)
                    }
                }else{
                    ToastUtils.getInstance().show(error)
                }
            }else{
                ToastUtils.getInstance().show(error)
            }
        }
    }

    // Asks for confirmation when patient measurements or any file section are incomplete
    private fun submitData(){
        // Any measurement that is empty or "0" counts as incomplete. patientWeek is only checked
        // for empty. A null or empty list in any of the four image sections also counts as
        // incomplete.
        if (TextUtils.isEmpty(rqParams.patientAge)||rqParams.patientAge=="0"
            ||TextUtils.isEmpty(rqParams.patientHeight)||rqParams.patientHeight=="0"
            ||TextUtils.isEmpty(rqParams.patientWeight)||rqParams.patientWeight=="0"
            ||TextUtils.isEmpty(rqParams.patientWeek)||TextUtils.isEmpty(rqParams.bpd)||rqParams.bpd=="0"
            ||TextUtils.isEmpty(rqParams.hc)||rqParams.hc=="0"
            ||TextUtils.isEmpty(rqParams.ac)||rqParams.ac=="0"
            ||TextUtils.isEmpty(rqParams.fl)||rqParams.fl=="0"
            ||dataController.mriImages.isNullOrEmpty()
            ||dataController.checkImages.isNullOrEmpty()
            ||dataController.ultrasoundImages.isNullOrEmpty()
            ||dataController.caseImages.isNullOrEmpty()){
            // The left button submits anyway. The right button is given no listener.
            HintDialog.Builder(mContext)
                .setTitle("资料不全，可能影响本次会诊结果")
                .setLeftButton("直接提交",object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        showLoading()
                        getPresenter().submitData(rqParams,dataController.mriImages,dataController.checkImages,dataController.ultrasoundImages,dataController.caseImages)
                    }
                }).setRightButton(SpannableStringBuilder()
                .append("补全资料",ForegroundColorSpan(Color.parseColor("#FD8C4C")),SPAN_EXCLUSIVE_EXCLUSIVE),null)
                .show(this.childFragmentManager)
        }else{
            // The loading indicator shown here is dismissed in showApplyResult when the presenter
            // reports back.
            showLoading()
            getPresenter().submitData(rqParams,dataController.mriImages,dataController.checkImages,dataController.ultrasoundImages,dataController.caseImages)
        }
    }

    /**
     * The same result is forwarded to both controllers, data first, and super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dataController.onActivityResult(requestCode, resultCode, data)
        applyInfoController.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Loading is dismissed for both outcomes. Failure only shows a toast, so the form stays filled
     * in for another try.
     */
    override fun showApplyResult(success: Boolean) {
        dismissLoading()
        if (success){
            // The dialog cannot be cancelled or dismissed by an outside touch, so its left button
            // is the only way out. That button finishes the host only when it is an
            // ApplyAuthorityActivity.
            HintDialog.Builder(mContext,R.layout.dialog_hint2)
                .setTitle("已提交会诊申请！欢迎使用超声智库远程会诊平台，会诊申请正在协调中，请耐心等待...")
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setLeftButton(SpannableStringBuilder()
                    .append("确定",ForegroundColorSpan(Color.parseColor("#75A1F2")),SPAN_INCLUSIVE_INCLUSIVE),
                    object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        (activity as? ApplyAuthorityActivity)?.finishWithResult()
                    }
                }).show(this.childFragmentManager)
        }else{
            ToastUtils.getInstance().show("提交失败，请稍后再试！")
        }
    }


    fun onUnbindData() {
    }

    /**
     * Created on the first lookup and emptied when the view is destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    fun findCachedView(id: Int): View? {
        var view = (viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        })[id]
        // A null entry, meaning the id was not found or there was no view yet, is looked up again
        // on every call rather than being cached as absent.
        if (view == null) {
            // At this point view is always null, so this reads the fragment's root view. The
            // method returns null when the fragment currently has no view.
            val toFindView = view ?: getView() ?: return null
            view = toFindView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Clearing the cache stops a recreated view hierarchy from being served views from the
     * destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
}

/*
 * Shows a doctor's profile and, when the server allows it, lets the user edit and submit it.
 * initView asks the presenter for user info, face info, departments and titles, and the presenter
 * answers through the show… callbacks, which fill the views and build the picker dialogs. Each
 * edit is written straight into userData; the submit dialog copies the name and email fields and
 * sends userData to modifyInfo. Head and license photos come back through onActivityResult under
 * request codes 9999 and 9998, are uploaded, and their returned paths land in userData through
 * onUploadSuccess.
 */
package com.eldatro.riskconsult.ui.mine.info

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage as loadImageOf
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.contrarywind.interfaces.IPickerViewData
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.RxBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.permissions.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.DeparmentBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.FaceBeen
import com.eldatro.riskconsult.entity.commont.PicSelectBeen
import com.eldatro.riskconsult.entity.commont.GenderBeen
import com.eldatro.riskconsult.entity.commont.HeadBeen
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.UserBeen
import com.eldatro.riskconsult.ui.activity.loginandregister.SearHospitalActivity
import com.eldatro.riskconsult.ui.cancel.CancelActivity
import com.eldatro.riskconsult.ui.dialog.InviteCodeExplainDialog
import com.eldatro.riskconsult.ui.dialog.PersonalDataSumbitHintDialog
import com.eldatro.riskconsult.ui.dialog.PicChooseDialog
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.score.exam.face.FaceVerificationActivity
import kotlinx.android.synthetic.main.activity_personal_data.*
import java.util.Calendar

class PersonalDataActivity : BaseMVPActivity<PersonalDataPresenterImpl>(),
    PersonalDataContract.View {
    companion object {
        /**
         * The Intent is built on the application context, but it is started from mContext, the
         * context the caller passed in.
         */
        fun launch(mContext: Context) {
            mContext.startActivity(Intent(mContext.applicationContext, PersonalDataActivity::class.java))
        }
    }

    /**
     * One presenter instance, created on first use and also handed to the base class through
     * getPresenter.
     */
    private val mPresenter by lazy { PersonalDataPresenterImpl(this) }
    private val rx by lazy { RxPermissions(this) }
    private val glideOptions: RequestOptions by lazy {
        RequestOptions()
            .placeholder(R.mipmap.ic_pic_add)
            .error(R.mipmap.ic_pic_add)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }
    /**
     * Confirming the dialog does nothing while userData is still null, which is before
     * showUserInfo has run. Gender, hospital, department, title and image URLs are already in
     * userData by then, because each picker or upload callback writes them as soon as it fires.
     */
    private val personalDataSumbitHintDialog by lazy {
        PersonalDataSumbitHintDialog {
            userData?.run {
                email = emailEdt.text.toString()
                realName = edtName.text.toString()
                mPresenter.modifyInfo(this)
            }
        }
    }
    private val inviteCodeExplainDialog: InviteCodeExplainDialog by lazy {
        InviteCodeExplainDialog(
            "激活码使用说明",
            "该激活码只能使用一次，使用后可延长 账号期限1年"
        )
    }
    /**
     * 9998 is the request code that onActivityResult and onUploadSuccess treat as the license
     * image.
     */
    private val licenseChooseDialog: PicChooseDialog by lazy {
        PicChooseDialog(
            9998, 9998, ::onPhotograph, ::onAlbum
        )
    }
    /**
     * 9999 is the head-image request code. onActivityResult matches it explicitly, and
     * onUploadSuccess reaches it through its else branch.
     */
    private val headChooseDialog: PicChooseDialog by lazy {
        PicChooseDialog(
            9999, 9999, ::onPhotograph, ::onAlbum
        )
    }
    /**
     * The picker is built on first show, so its preselected gender comes from userData at that
     * moment. "0" is female and "1" is male, the same coding showHeadImage and showUserInfo use.
     */
    private val genderDialog: Dialog by lazy {
        val data: MutableList<GenderBeen> = mutableListOf()
        OptionsPickerBuilder(this) { options1, _, _, _ ->
            genderTv.text = data[options1].contentStr
            userData?.gender = data[options1].gender
            // If default heads were loaded, changing gender swaps the avatar to the matching
            // default. onActivityResult clears headData, so after the user picks their own photo a
            // gender change leaves it alone.
            headData?.let { showHeadImage(it) }
        }.isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
            .setTitleText("性别")
            .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .build<GenderBeen>()
            .apply {
                setupPickerWindow(this)
                data.add(GenderBeen("女", "0"))
                data.add(GenderBeen("男", "1"))
                setPicker(data)
                userData?.gender?.let {
                    data.forEachIndexed { index, genderBeen ->
                        if (it == genderBeen.gender) setSelectOptions(index)
                    }
                }
            }.dialog
    }
    private var departmentDialog: Dialog? = null
    private var doctorTitleDialog: Dialog? = null
    /**
     * The form's working copy. It is set in showUserInfo, mutated by every picker and upload, and
     * sent by the submit dialog.
     */
    private var userData: UserBeen? = null
    /**
     * Holds the default male/female head set while it still applies. It is null when none was
     * loaded or the user picked a custom head.
     */
    private var headData: HeadBeen? = null
    private var faceUrl: String? = null
    /**
     * Comes from showFaceInfo. It stays false until face info arrives, so a click before then
     * opens face verification.
     */
    private var forbidden = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only the first selected item's compressed path is shown. The upload below maps every
            // returned item.
            val path =
                PictureSelector.obtainMultipleResult(data)[0].compressPath
            when (requestCode) {
                9999 -> {
                    // 显示所选头像
                    ivHead.loadImageOf(path)
                    // Clearing headData stops a later gender change from replacing this custom
                    // head with a default one.
                    headData = null
                    mPresenter.uploadImages(PictureSelector.obtainMultipleResult(data).map { PicSelectBeen(it.compressPath) }, 9999)
                }
                9998 -> {
                    ivAddPic.loadImage(path)
                    mPresenter.uploadImages(PictureSelector.obtainMultipleResult(data).map { PicSelectBeen(it.compressPath) }, 9998)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_data
    }

    override fun getPresenter(): PersonalDataPresenterImpl {
        return mPresenter
    }

    override fun getRightText(): CharSequence? {
        return "提交"
    }

    /**
     * The button's visibility is toggled in showUserInfo, so it shows only while editing is
     * allowed.
     */
    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            personalDataSumbitHintDialog.show(
                supportFragmentManager,
                PersonalDataSumbitHintDialog::class.java.simpleName
            )
        }
    }

    override fun getTitleText(): CharSequence? {
        return "个人信息"
    }

    override fun showEmpty() {
    }

    /**
     * Turns each title group into a second picker column, for example [A(list=[]), B(list=[x,y])]
     * becomes [[""], [x,y]]. An empty group gets one blank entry so every first-column item has a
     * second column. Picking (1,1) stores "y" as the title.
     */
    override fun showDoctorTitles(doctorTitles: MutableList<DoctorTitleBeen>) {
        val titleBeen = mutableListOf<List<DoctorTitleBeen>>()
        doctorTitles.forEach {
            val title = mutableListOf<DoctorTitleBeen>()
            if (it.list.isEmpty()) {
                title.add(DoctorTitleBeen(name = ""))
            } else it.list.forEach { select ->
                title.add(DoctorTitleBeen(name = select.name))
            }
            titleBeen.add(title)
        }
        doctorTitleDialog = OptionsPickerBuilder(this) { options1, options2, _, _ ->
            titleTv.text = titleBeen[options1][options2].name
            userData?.title = titleBeen[options1][options2].name
        }.isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
            .setTitleText("职称")
            .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .build<DoctorTitleBeen>()
            .apply {
                setupPickerWindow(this)
                setPicker(doctorTitles, titleBeen)
                // Preselection compares the stored title with the first-level names only and sets
                // just the first column. It uses userData as it stands when this list arrives; if
                // user info has not arrived yet, nothing is preselected.
                userData?.title?.let { s ->
                    doctorTitles.forEachIndexed { index, been ->
                        if (s == been.name) setSelectOptions(index)
                    }
                }
            }.dialog
    }

    /**
     * Same pattern as the title picker, with a single column. Preselection depends on userData
     * being loaded before the department list arrives.
     */
    override fun showDepartments(departments: MutableList<DeparmentBeen>) {
        departmentDialog = OptionsPickerBuilder(this) { options1, _, _, _ ->
            departmentTv.text = departments[options1].name
            userData?.department = departments[options1].name
        }.isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
            .setTitleText("科室")
            .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .build<DeparmentBeen>()
            .apply {
                setupPickerWindow(this)
                setPicker(departments)
                userData?.department?.let { s ->
                    departments.forEachIndexed { index, been ->
                        if (s == been.name) setSelectOptions(index)
                    }
                }
            }.dialog
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            // Carries the hospital chosen in SearHospitalActivity, which unitTv opens while
            // editing is allowed.
            MsgEvent.REGISTER_EDITTEXT_EDITABLE_NO -> {
                val dataBeen = msgEvent.get("dataBeen") as HospitalBeen
                unitTv.text = dataBeen.name
                userData?.hospitalName = dataBeen.name
                userData?.hospitalId = dataBeen.id
            }
            // Reloading face info after a face change refreshes forbidden, faceUrl and the image.
            MsgEvent.MODIFY_FACE -> mPresenter.loadFaceInfo()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // beforeInitView runs ahead of the base class's initView.
        beforeInitView()
        super.initView(savedInstanceState)
        SpannableString("医生执照\n(执业证、资格证、职称证、胸牌等)").apply {
            // Index 4 is just past the four-character heading, so the newline and the bracketed
            // note turn gray. The AbsoluteSizeSpan with dip=true sets them to 12dp.
            setSpan(
                ForegroundColorSpan(Color.parseColor("#646464")),
                4,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(AbsoluteSizeSpan(12, true), 4, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let { tvLicenseHint.text = it }
        SpannableString("考试面部信息\n(用于考试时身份验证)").apply {
            // Same styling as the license hint, starting after the six-character heading.
            setSpan(
                ForegroundColorSpan(Color.parseColor("#646464")),
                6,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(AbsoluteSizeSpan(12, true), 6, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let { tvFaceHint.text = it }
        SpannableStringBuilder("您已修改过个人信息，若需再次修改，请联系管理员\n\n").apply {
            append("01234567890", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890")).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link color but drops the default underline.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }.let { tvContact.text = it }
        ivFace.setOnClickListener {
            // Once face info has been changed once, the server sets forbid. The click then shows
            // the support number instead of reopening verification.
            if (forbidden) {
                // 周末与工作日的客服电话不同
                val phone = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SATURDAY, Calendar.SUNDAY -> {
                        "130-0000-0000"
                    }
                    else -> "01234567890"
                }
                // The dialog's button dials the same number shown in its title, because both read
                // the phone value computed above.
                HintDialog.Builder(this)
                    .setTitle(SpannableStringBuilder("您已修改过一次身份信息，如需重置请联系客服，电话")
                        .append(
                            phone,
                            ForegroundColorSpan(Color.parseColor("#75A1F3")),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        ))
                    .setRightButton(
                        SpannableStringBuilder().append(
                            "联系客服",
                            TextAppearanceSpan(this, R.style.HintDialogRight),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        ),
                        object : HintDialog.OnClickListener {
                            override fun onClick(view: View) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_DIAL, Uri.parse("tel:$phone")
                                    ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                                )
                            }
                        }
                    )
                    .show(supportFragmentManager)
            } else FaceVerificationActivity.start(this, true, faceUrl)
        }
        btCancel.setOnClickListener { CancelActivity.start(this) }

        // These four requests feed showUserInfo, showFaceInfo, showDepartments and
        // showDoctorTitles. The pickers preselect correctly only if user info is handled before
        // the department and title lists.
        mPresenter.loadUserInfo()
        mPresenter.loadFaceInfo()
        mPresenter.loadDepartments()
        mPresenter.loadDoctorTitles()
    }

    /**
     * Gender "0" picks the female pair and anything else, including no gender, picks the male
     * pair. The URL stored for submit is the ori… variant, while the image displayed uses the
     * other field.
     */
    override fun showHeadImage(data: HeadBeen) {
        headData = data
        val gender = userData?.gender ?: ""
        when (gender) {
            "0" -> {
                userData?.headPortraitUrl = data.oriFemaleHeader
                ivHead.loadImageOf(data.femaleHeader)
            }
            else -> {
                userData?.headPortraitUrl = data.oriMaleHeader
                ivHead.loadImageOf(data.maleHeader)
            }
        }
    }

    /**
     * Stores the flag and URL that the ivFace click handler reads.
     */
    override fun showFaceInfo(result: FaceBeen) {
        forbidden = result.forbid
        faceUrl = result.fileUrl
        ivFace.loadImage(result.fileUrl)
    }

    /**
     * Only the first uploaded item's path is used. Code 9998 sets the license URL and any other
     * code sets the head URL.
     */
    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, requestCode: Int) {
        datas[0].run {
            when (requestCode) {
                9998 -> userData?.credentialsUrl = imgPath
                else -> userData?.headPortraitUrl = imgPath
            }
        }
    }

    override fun showUserInfo(data: UserBeen) {
        // Posts UPDATE_USER_INFO on RxBus whenever the loaded data has isModify set.
        if (data.isModify) RxBus.getInstance().post(MsgEvent(MsgEvent.UPDATE_USER_INFO))
        // A default head triggers loadHeadImage, whose answer arrives in showHeadImage and sets
        // headData.
        if (data.asHeadDefault) mPresenter.loadHeadImage()
        // asUpdate "0" makes the form editable: it shows the submit button, enables the text
        // fields and attaches every picker.
        if (data.asUpdate == "0") {
            hintTv.visibility = View.VISIBLE
            getRightTextView()?.visibility = View.VISIBLE
            edtName.isEnabled = true
            emailEdt.isEnabled = true
            tvContact.visibility = View.GONE
            ivHead.setOnClickListener {
                headChooseDialog.show(supportFragmentManager, PicChooseDialog::class.java.simpleName)
            }
            ivAddPic.setOnClickListener {
                licenseChooseDialog.show(supportFragmentManager, PicChooseDialog::class.java.simpleName)
            }
            genderTv.setOnClickListener { genderDialog.show() }
            unitTv.setOnClickListener { SearHospitalActivity.start(this) }
            departmentTv.setOnClickListener { departmentDialog?.show() }
            titleTv.setOnClickListener { doctorTitleDialog?.show() }
        } else {
            hintTv.visibility = View.GONE
            getRightTextView()?.visibility = View.GONE
            edtName.isEnabled = false
            emailEdt.isEnabled = false
            tvContact.visibility = View.VISIBLE

            // Listeners are removed explicitly so that a later read-only call also clears those
            // attached by an earlier editable call.
            ivHead.setOnClickListener(null)
            ivAddPic.setOnClickListener(null)
            genderTv.setOnClickListener(null)
            unitTv.setOnClickListener(null)
            departmentTv.setOnClickListener(null)
            titleTv.setOnClickListener(null)
        }
        ivHead.loadImageOf(data.headPortraitUrl ?: "")
        edtName.setText(data.realName)
        // Any gender other than "0" is shown as male, matching showHeadImage.
        genderTv.text = if (data.gender == "0") "女" else "男"
        unitTv.text = data.hospitalName
        departmentTv.text = data.department
        titleTv.text = data.title
        phoneEdt.text = data.telNum
        emailEdt.setText(data.email)
        ivAddPic.loadImage(data.credentialsUrl ?: "")
        // userData keeps the loaded values, but both image URLs are cleared. A submitted profile
        // therefore carries an image URL only if an upload or a default head set one after
        // loading.
        userData = data
        userData?.run {
            headPortraitUrl = null
            credentialsUrl = null
        }
    }

    /**
     * Storage permissions are requested first, and the camera opens only if they are granted. The
     * cropped, compressed 1:1 photo comes back to onActivityResult under requestCode.
     */
    private fun onPhotograph(requestCode: Int) {
        (rx.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it) PictureSelector.create(this)
                .openCamera(1)
                .enableCrop(true)
                .compress(true)
                .minimumCompressSize(500)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .forResult(requestCode)
        })
    }

    /**
     * Same permission gate as onPhotograph. It opens the gallery for one image without cropping
     * and returns through onActivityResult with requestCode.
     */
    private fun onAlbum(requestCode: Int) {
        (rx.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it) PictureSelector.create(this)
                .openGallery(1)
                .maxSelectNum(1)
                .isGif(false)
                .selectionMode(2)
                .imageSpanCount(3)
                .isZoomAnim(false)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .forResult(requestCode)
        })
    }

    /**
     * Docks the picker dialog to the bottom at full width, dims the background to 0.5, applies the
     * bottom animation style, and zeroes the container's side margins.
     */
    private fun setupPickerWindow(option: OptionsPickerView<out IPickerViewData>) {
        option.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val lp = option.dialog.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.dimAmount = 0.5f
        option.dialog.window!!.attributes = lp
        option.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        // 定制左右边距
        params.leftMargin = 0
        params.rightMargin = 0
        option.dialogContainerLayout.layoutParams = params
    }

    /**
     * The ivAddPic and ivFace images go through this Glide loader. It shows the add-picture icon
     * while loading and on error, caches at every disk level, and cross-fades the result; ivHead
     * uses the imported loadImageOf instead.
     */
    private fun ImageView.loadImage(path: String?) {
        Glide.with(this)
            .load(path)
            .apply(glideOptions)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
    }
}

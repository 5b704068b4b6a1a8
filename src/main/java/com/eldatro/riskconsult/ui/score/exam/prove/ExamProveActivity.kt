/*
 * Shows a certificate image and lets the user save it to the gallery or request it by email or by
 * post. The activity reads a CertificateInfoBeen from the launching intent and fills a single
 * RQCertificateBeen request object, params, from the type picker, the address dialog and the text
 * fields. The title-bar button validates params by send type, then asks for confirmation before
 * handing params to the presenter. The presenter reports back through onSubmitResult, which closes
 * the loading indicator opened on confirm.
 */
package com.eldatro.riskconsult.ui.score.exam.prove

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.request.RQCertificateBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateInfoBeen
import com.eldatro.riskconsult.ui.score.mall.address.AddressSelecterDialog

import kotlinx.android.synthetic.main.activity_exam_prove.*

import java.io.File
import java.io.FileOutputStream
import java.util.Random

@SuppressLint("SetTextI18n")
class ExamProveActivity : BaseMVPActivity<ExamProvePresenterImpl>(), ExamProveContract.View {

    companion object

    /**
     * Created on first use and handed to the base class through getPresenter, so both sides share
     * one instance.
     */
    private val mPresenter by lazy { ExamProvePresenterImpl(this) }

    /**
     * Read lazily from the "data" extra, so the launching intent must carry it before initView
     * first touches this property.
     */
    private val infoData:CertificateInfoBeen by lazy { intent.getParcelableExtra<CertificateInfoBeen>("data") }

    override fun getRightText(): CharSequence? = "发送"

    override fun getTitleText(): CharSequence? = "我的证书"

    override fun getLayoutId(): Int = R.layout.activity_exam_prove

    override fun getPresenter(): ExamProvePresenterImpl = mPresenter

    override fun initData() {

    }

    /**
     * Shared request state that every picker, dialog and field writes into and submitForm finally
     * sends; sendType starts at 1 to match the email-only layout set at the end of initView.
     */
    private val params by lazy {
        RQCertificateBeen().apply {
            sendType = 1
        }
    }

    private val rxPermissions by lazy { RxPermissions(this) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Copies the certificate id into params before any submit path can run.
        params.certificateId = infoData.certificateId
        ivCover.loadImage(infoData.certificateUrl)
        edtEmail.setText(infoData.email)
        // The hint switches to the already-received message when either asEmail or asExpress is
        // set.
        tvHint.text = if (infoData.asEmail||infoData.asExpress)
            "您已领取过本次考试证书"
        else "请确认证书信息准确无误"
        //分为mail 和 express
        linearType.setOnClickListener {
            typePicker.show()
        }
        linearLocal.setOnClickListener {
            // For the four municipalities the city level equals the province, so the dialog is
            // reopened with three levels and a null fourth; any other province is reopened with
            // all four stored levels.
            if(params.expressProvince.contains("北京市")||
                params.expressProvince.contains("天津市")||
                params.expressProvince.contains("上海市")||
                params.expressProvince.contains("重庆市"))
                selecterDialog.show(supportFragmentManager, AddressSelecterDialog::class.java.simpleName, params.expressProvince, params.expressCountry, params.expressRoad, null)
            else
                selecterDialog.show(supportFragmentManager, AddressSelecterDialog::class.java.simpleName, params.expressProvince, params.expressCity, params.expressCountry, params.expressRoad)
        }
        ivCover.setOnClickListener {
            CheckBigPictureDialog().show(supportFragmentManager, mutableListOf(ImaBeen(infoData.certificateUrl)), 0)
        }
        tvDownload.setOnClickListener {
            // Storage read and write permissions are requested first; the image is fetched and
            // saved only when both are granted, and a denial does nothing.
            rxPermissions
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe { granted ->
                    if (granted) {
                        // 读写内存权限申请成功
                        loadCertificateImage()
                    }
                }
        }
        linear2.visibility = View.VISIBLE
        linearEmail.visibility = View.VISIBLE
        linear3.visibility = View.GONE
    }

    /**
     * 证书的图片下载
     */
    @SuppressLint("CheckResult")
    fun loadCertificateImage() {
        // Loads the certificate URL as a Bitmap at its original size rather than a view-sized one,
        // so the saved file keeps full resolution; saving starts only once the bitmap is ready.
        Glide.with(this)
            .asBitmap()
            .load(infoData.certificateUrl)
            .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL){
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    saveBitmap(resource)
                }
            })
    }

    private val typePicker by lazy {
        // The picker offers one entry, the electronic type with value 1, so options1 indexes into
        // this one-item list.
        val dataList = ArrayList<CertificateTypeBeen>().apply {
            add(CertificateTypeBeen("电子版", 1))
        }

        OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                val type = dataList[options1].type
                tvType.text = dataList[options1].name
                params.sendType = type
                linear2.visibility = View.VISIBLE
                // The chosen type decides which groups are visible: 1 shows the email row and
                // hides linear3, 0 shows both, and 2 shows only linear3.
                when(type) {
                    0 -> {
                        linearEmail.visibility = View.VISIBLE
                        linear3.visibility = View.VISIBLE
                    }
                    1 -> {
                        linearEmail.visibility = View.VISIBLE
                        linear3.visibility = View.GONE
                    }
                    2 -> {
                        linearEmail.visibility = View.GONE
                        linear3.visibility = View.VISIBLE
                    }
                }
            }
        )
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
            .build<CertificateTypeBeen>()
            .apply {
                // 底部弹出，全宽显示
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The picker window is styled as a bottom sheet: full width, content height,
                // anchored to the bottom, background dimmed to half and slid in with the bottom
                // animation.
                val attributes = dialog.window!!.attributes
                attributes.gravity = Gravity.BOTTOM
                attributes.dimAmount = 0.5f
                dialog.window!!.attributes = attributes
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                // Zero side margins let the picker content fill the full width of the
                // bottom-anchored window.
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                dialogContainerLayout.layoutParams = layoutParams
                setPicker(dataList)
            }
    }

    /**
     * 收获地址选择
     */
    private val selecterDialog by lazy {
        // The callback receives the chosen levels in order, starting with the province, and
        // nothing changes when the list is empty.
        AddressSelecterDialog { addresses ->
            if (addresses.isNotEmpty()) {
                val name = addresses[0].name
                when {
                    // For a municipality only three entries are read: for example ["上海市",
                    // district, street] sets province and city to 上海市, country to the district and
                    // road to the street, and the label joins those three.
                    name.contains("北京市") || name.contains("天津市") || name.contains("上海市") || name.contains("重庆市") -> {
                        params.run {
                            expressProvince = name
                            expressCity = name
                            expressCountry = addresses[1].name
                            expressRoad = addresses[2].name
                        }
                        tvLocal.text = "${params.expressProvince}${params.expressCountry}${params.expressRoad}"
                    }
                    else -> {
                        // Other provinces need four entries, mapped in order to province, city,
                        // country and road.
                        params.run {
                            expressProvince = addresses[0].name
                            expressCity = addresses[1].name
                            expressCountry = addresses[2].name
                            expressRoad = addresses[3].name
                        }
                        tvLocal.text = "${params.expressProvince}${params.expressCity}${params.expressCountry}${params.expressRoad}"
                    }
                }
            }
        }
    }

    fun saveBitmap(bitmap: Bitmap) {
        val random = Random()
        // The name takes a random digit from 0 to 9, so there are only ten possible names and a
        // new save can replace an earlier file with the same name.
        val imgName = "JPEG_down${random.nextInt(10)}.jpg"
        // The folder path is the public Pictures directory path with "certificate" appended to it.
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "certificate"
        var fileUri:String? = null
        val file = File(path)
        // A destination is chosen only when the folder already exists or can be created; otherwise
        // fileUri stays null and no broadcast or toast follows.
        if(file.exists() || file.mkdirs()) {
            val dest = File(file, imgName)
            fileUri = dest.absolutePath
            try {
                val out = FileOutputStream(dest)
                // The bitmap is written as a JPEG at full quality, and any exception during the
                // write is only printed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        if (fileUri != null) {
            // The media-scan broadcast makes the new file show up in the gallery before the saved
            // toast appears.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(File(fileUri))))
            ToastUtils.getInstance().show("证书已保存到相册")
        }
    }

    /**
     * The right-hand title button, labelled by getRightText, runs submitForm.
     */
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener { submitForm() }

    fun submitForm() {
        // The text fields are copied into params on every attempt, so each submit sends the latest
        // input.
        params.email = edtEmail.text.toString()
        params.expressUserName = edtName.text.toString()
        params.expressTel = edtPhone.text.toString()
        params.expressAddress = edtAddress.text.toString()
        // Type 1 needs only an email. Every other type checks name, phone, region and detailed
        // address in that order, and the message for the first empty one is shown.
        when(params.sendType) {
            1 ->{
                if (TextUtils.isEmpty(params.email)) {
                    ToastUtils.getInstance().show("请输入邮箱地址")
                    return
                }
            }else -> {
                val hint = when {
                    TextUtils.isEmpty(params.expressUserName) -> "请输入收件人姓名"
                    TextUtils.isEmpty(params.expressTel) -> "请输入收件人电话"
                    TextUtils.isEmpty(params.expressProvince) -> "请选择所在地区"
                    TextUtils.isEmpty(params.expressAddress) -> "请输入详细地址"
                    else -> null
                }
                if (hint != null){
                    ToastUtils.getInstance().show(hint)
                    return
                }
            }
        }

        // The request goes out only after the user confirms in this dialog; cancelling leaves
        // params as they are for a later try.
        HintDialog.Builder(this, R.layout.dialog_hint)
            .setTitle("请确保您的证书信息与您的实际信息相符合，如有问题请拨打客服电话：\n100-0000-0000")
            .setLeftButton("取消")
            .setRightButton("确认", object : HintDialog.OnClickListener {
                override fun onClick(view: View) {
                    // The loading indicator opened here is closed in onSubmitResult.
                    showLoading()
                    getPresenter().submitProve(params)
                }
            })
            .show(supportFragmentManager)
    }

    override fun onSubmitResult(result: Boolean) {
        hideLoading()
        if (result){
            ToastUtils.getInstance().show("已保存")
            // Result code 9999 tells the calling screen that the submission succeeded; on failure
            // the screen stays open so the user can retry.
            setResult(9999)
            onBackPressed()
        } else ToastUtils.getInstance().show("请稍后再试！")
    }
}

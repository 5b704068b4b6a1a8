/*
 * Collects the fields for a new live broadcast and submits them through ReleasePresenterImpl,
 * acting as its ReleaseContract.View. Live types arrive from loadLiveTypes in showLiveTypes and
 * feed the type picker. The chosen type and start time go straight into the shared params object
 * as they are picked, while title, contact and introduction are copied in only when submit is
 * tapped. Picked files gather in dataList; if there are any, submission first uploads them, and
 * onUploadSuccess turns the results into annexes before releaseLive runs. onReleaseResult ends the
 * loading state and, on success, shows a dialog that closes the screen.
 */
package com.eldatro.riskconsult.ui.online.release

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.localfile.LocalFileSelect
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import com.eldatro.riskconsult.ui.online.entity.RQReleaseLiveBeen
import com.eldatro.riskconsult.ui.online.entity.ReleaseLiveTypeBeen
import com.eldatro.riskconsult.ui.online.release.check.CheckFileActivity
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_online_release.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Screen whose presenter is created lazily below, so initInjector has nothing to set up.
 */
class ReleaseActivity : BaseMVPActivity<ReleasePresenterImpl>() ,ReleaseContract.View{

    companion object {
        /**
         * Takes no arguments, since the screen gathers all of its form data itself.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, ReleaseActivity::class.java))
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_online_release
    }

    override fun initInjector() {
    }

    override fun getTitleText(): CharSequence? {
        return "发起直播"
    }
    override fun getPresenter() = mPresenter
    /**
     * Built on first access, with this activity passed in as its view.
     */
    private val mPresenter: ReleasePresenterImpl by lazy { ReleasePresenterImpl(this) }
    /**
     * Files picked so far; it is shared by the grid adapter, the remaining-slot checks and
     * onUploadSuccess, which reads file names from it by position.
     */
    private val dataList by lazy { arrayListOf<LocalFileIm>() }
    /**
     * Grid adapter capped at 9 entries; the first callback opens the file chooser for the
     * remaining slots, and the second opens CheckFileActivity with the value the adapter hands it.
     */
    private val adapter by lazy {
        PictureAdapter(
            this, 9, dataList,
            {
                // Remaining slots: with 6 files already picked, limit is 3 and the chooser allows
                // 3 more; at 9 files limit is 0 and nothing happens.
                val limit = 9 - dataList.size
                if (limit>=1) {
                    // Storage permission must be granted before the chooser opens; if it is
                    // denied, the subscriber ignores the result.
                    rxPermissions
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe(Consumer { granted ->
                            if (granted) {
                                // Request code 9999 is the one onActivityResult checks before
                                // appending the picked files.
                                LocalFileSelect.fromActivity(this).createSelectionCreator()
                                    .setMaxSelectable(limit)
                                    .startForResult(9999)
                            }
                        })
                }
            },
            {
                CheckFileActivity.start(this,it)
            }
        )
    }
    private val rxPermissions by lazy {
        RxPermissions(this)
    }

    /**
     * Filled in place by showLiveTypes; the type picker indexes into it with the selected option.
     */
    private val typeDataList by lazy { arrayListOf<ReleaseLiveTypeBeen>() }
    private val typePicker by lazy {
        OptionsPickerBuilder(
            this,
            OnOptionsSelectListener {optionsum1: Int, option2: Int, options3: Int, v: View? ->
                tvType.text = typeDataList[optionsum1].name
                // Only the first option column is used; the chosen type's id goes into params for
                // submission while its name is shown.
                params.liveType = typeDataList[optionsum1].typeId
            })
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
            .build<ReleaseLiveTypeBeen>()
            .apply {
                // Bottom-anchored dialog spanning the full width
                dialog.window!!.setLayout(-1, -2)
                val attributes = dialog.window!!.attributes
                attributes.gravity = Gravity.BOTTOM
                attributes.dimAmount = 0.5F
                dialog.window!!.attributes = attributes
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                // The picker content sits full width at the bottom of its container.
                val containerParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                containerParams.leftMargin = 0
                containerParams.rightMargin = 0
                dialogContainerLayout.layoutParams = containerParams
                // setPicker is given typeDataList as it stands when the picker is first built,
                // which happens on the first tap of tvType.
                setPicker(typeDataList)
            }
    }
    /**
     * Built on the first tap of tvTime; minutes are the last column shown, because the final false
     * in setType turns seconds off.
     */
    private val timePicker by lazy {
        val startCalendar = Calendar.getInstance()
        startCalendar.set(Calendar.YEAR, 2019)
        startCalendar.set(Calendar.MONTH, 0)
        val endCalendar = Calendar.getInstance()
        endCalendar.set(Calendar.MONTH, 11)
        // selectedCalendar is now and afterSevenDay is now plus 30 days; this pair is passed in
        // the second setRangDate call, after the January 2019 to December pair.
        val selectedCalendar = Calendar.getInstance()
        val afterSevenDay = Calendar.getInstance()
        afterSevenDay.add(Calendar.DAY_OF_MONTH, 30)
        TimePickerBuilder(
            this@ReleaseActivity,
            OnTimeSelectListener { date, v ->
                if (date != null) {
                    val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
                    tvTime.text = dateFormat.format(date.time)
                    // startTime is the epoch millisecond value as a string, so a date at
                    // 1,600,000,000,000 ms gives "1600000000000", while the label shows the
                    // formatted date.
                    params.startTime = "${date.time}"
                }
            }
        ).setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText("取消").setCancelColor(ContextCompat.getColor(this, R.color.color_333333))
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_333333))
            .setSubmitText("完成")
            .setContentTextSize(17)
            .setTitleText("请选择")
            .setRangDate(startCalendar, endCalendar)
            .setRangDate(selectedCalendar, afterSevenDay)
            .setDate(Calendar.getInstance())
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
            .apply {
                // Bottom-anchored dialog spanning the full width
                dialog.window!!.setLayout(-1, -2)
                val attributes = dialog.window!!.attributes
                attributes.gravity = Gravity.BOTTOM
                attributes.dimAmount = 0.5F
                dialog.window!!.attributes = attributes
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                val containerParams = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
                containerParams.leftMargin = 0
                containerParams.rightMargin = 0
                dialogContainerLayout.layoutParams = containerParams
            }
    }

    /**
     * Request object filled piece by piece: type and time by the pickers, text fields on submit,
     * and annexList after upload.
     */
    val params by lazy { RQReleaseLiveBeen() }

    /**
     * Replaces rather than appends, so a repeated load leaves no duplicate types.
     */
    override fun showLiveTypes(result: List<ReleaseLiveTypeBeen>) {
        typeDataList.clear()
        typeDataList.addAll(result)
    }

    /**
     * The loading shown on submit ends here whether or not the release worked; a failure only
     * dismisses it and leaves the form as filled.
     */
    override fun onReleaseResult(success: Boolean) {
        dismissLoading()
        if (success){
            // The dialog cannot be cancelled, so the only way out is its button, which finishes
            // the activity.
            HintDialog.Builder(this, R.layout.dialog_hint2)
                .setTitle(
                    SpannableStringBuilder()
                        .append("欢迎使用云帆医讯直播平台， 稍后直播助手讲联系您协助直播事宜！", ForegroundColorSpan(Color.parseColor("#57565A")), 1)
                )
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setLeftButton(
                    SpannableStringBuilder().append("确定", ForegroundColorSpan(Color.parseColor("#75A1F2")), 1),
                    object : HintDialog.OnClickListener {
                        override fun onClick(view: View) {
                            finish()
                        }
                    }
                )
                .show(supportFragmentManager)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Four columns in the file grid.
        mRecyclerView.layoutManager = GridLayoutManager(this,4)
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setDividerWidth(1)
                .setDividerColor(Color.parseColor("#EDEDED"))
                .build()
        )
        mRecyclerView.adapter = adapter

        tvType.setOnClickListener {
            typePicker.show()
        }
        tvTime.setOnClickListener {
            timePicker.show()
        }
        // Opens the same limited, permission-gated chooser as the adapter's add callback.
        tvCourseWareHead.setOnClickListener {
            val limit = 9 - dataList.size
            if (limit>=1) {
                rxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe(Consumer { granted ->
                        if (granted) {
                            LocalFileSelect.fromActivity(this).createSelectionCreator()
                                .setMaxSelectable(limit)
                                .startForResult(9999)
                        }
                    })
            }
        }

        btSubmit.setOnClickListener {
            val tiltle = edtLiveTitle.text.toString()
            params.title = tiltle

            val tel = tvContact.text.toString()
            params.tel = tel

            val introduce = edtIntroduction.text.toString()
            params.introduce = introduce

            // validate returns null or empty when params pass, and otherwise a message that is
            // shown as a toast without sending anything.
            val result = PramsHelper.validate(params)
            if (result.isNullOrEmpty()){
                showLoading()
                // With files, the release waits for onUploadSuccess; without files, it is sent at
                // once.
                if (dataList.isNotEmpty()){
                    mPresenter.uploadImages(dataList,9991,false)
                }else{
                    mPresenter.releaseLive(params)
                }
            }else{
                ToastUtils.getInstance().show(result)
            }
        }
        // Types are requested once per initView, and the picker has no entries until showLiveTypes
        // has filled typeDataList.
        mPresenter.loadLiveTypes()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful returns from the chooser that carry data are taken, and the picked files
        // are appended to those already present.
        if (requestCode==9999&&resultCode== Activity.RESULT_OK&&data!=null){
            LocalFileSelect.getResultFiles(data)?.let {
                dataList.addAll(it)
                adapter.notifyDataSetChanged()
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, type: Int) {
        // Clearing first keeps a repeated upload from adding annexes twice.
        params.annexList.clear()
        // Each result is matched to dataList by position to get its file name, so results must
        // come back in the same order as the uploaded list and be no more than it holds.
        datas.forEachIndexed { index, filesResultBeen ->
            params.annexList.add(RQReleaseLiveBeen.AnnexBeen(dataList[index].name,filesResultBeen.imgPath))
        }
        mPresenter.releaseLive(params)
    }

}

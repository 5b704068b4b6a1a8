/*
 * Screen for posting a case discussion in a college, opened through start with a collegeId extra.
 * initView creates the PictureController and asks the presenter for the type tree. The tree
 * reaches showLevelTypes and fills the picker dialog, whose selection writes the chosen type id
 * into params. The title-bar submit button checks params and sends them with the chosen pictures.
 * setReleaseState closes the screen on success.
 */
package com.eldatro.riskconsult.ui.college.release.case_

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.college.entity.LevelTypeAllBeen
import com.eldatro.riskconsult.ui.college.entity.LevelTypeBeen
import com.eldatro.riskconsult.ui.college.entity.RQReleaseCase
import com.eldatro.riskconsult.widget.picker.PickerDialog
import com.eldatro.riskconsult.widget.picker.entity.PickerTitleBeen
import kotlinx.android.synthetic.main.college_activity_release_case.*

class ReleaseCaseActivity : BaseMVPActivity<ReleaseCasePresenterImpl>(), ReleaseCaseContract.View {
    override fun getLayoutId(): Int =
        R.layout.college_activity_release_case

    override fun getRightText(): CharSequence? =
        "提交"

    override fun getTitleText(): CharSequence? =
        "发布病例讨论"

    override fun getPresenter(): ReleaseCasePresenterImpl =
        mPresenter

    override fun onRetry() {
    }

    // On success, posts a MsgEvent so RxBus subscribers can react, then leaves the screen.
    override fun setReleaseState(success: Boolean) {
        if (!success) return
        ToastUtils.getInstance().show("发布成功")
        RxBus.getInstance().post(MsgEvent(MsgEvent.COLLEGE_CASE_RELEASE))
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pictureController is null until initView runs, hence the safe call.
        pictureController?.onActivityResult(requestCode, resultCode, data)
    }

    // Lazy, so it first reads collegeId on the first use; declaring it before collegeId is fine
    // for that reason.
    private val params by lazy { RQReleaseCase(collegeId) }
    // The extra is written only by start() below.
    private val collegeId by lazy { intent.getStringExtra("collegeId") }

    override fun getRightClickListener(): View.OnClickListener? {
        return object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Content is copied at click time. dataTypeId comes only from the type picker, so
                // a user who never picked a type is stopped by the first branch.
                params.content = edtContent.text.toString()
                when{
                    TextUtils.isEmpty(params.dataTypeId) -> ToastUtils.getInstance().show("请选择类型！")
                    TextUtils.isEmpty(params.content) -> ToastUtils.getInstance().show("请输入病例内容！")
                    else -> {
                        // The pictures may be null if the controller was not created; the model
                        // then posts without uploading.
                        getPresenter().submitCase(params, pictureController?.pictures)
                        showLoading()
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context.applicationContext, ReleaseCaseActivity::class.java)
            intent.putExtra("collegeId", id)
            context.startActivity(intent)
        }
    }

    override fun showLevelTypes(been: LevelTypeAllBeen) {
        // Passes the parent-id-to-children map and the root id, so the dialog can start its list
        // at the first level.
        typeDialog.setListMap(been.allData, been.firstLevelId)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // Created after super.initView so that rcvPic is available when the controller's init sets
        // the adapter.
        pictureController = PictureController(this)

        //类型
        tvType.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showTypeDialog()
            }
        })
        //病例内容
        edtContent.addTextChangedListener(object: TextWatcher{
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 300, for example "12/300". This listener
                // displays the count but does not cut the text.
                tvNum.text = StringBuilder().append(edtContent.text.length).append("/300").toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        // The answer comes back through showLevelTypes; until then the dialog has no items.
        getPresenter().loadLevelTypes(collegeId)
    }

    // Built once on first show, so a selection made earlier stays in the same dialog instance when
    // it is opened again.
    private val typeDialog: PickerDialog<LevelTypeBeen> by lazy {
        PickerDialog.Builder(this)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setTitle("请选择分类")
            .setListener(object : PickerDialog.OnPickerListener {
                override fun onPicked(allSelect: MutableList<PickerTitleBeen>, been: PickerTitleBeen?) {
                    // A null pick leaves both the label and params.dataTypeId unchanged.
                    been?.let {
                        tvType.text = it.name
                        params.dataTypeId = it.id
                    }
                }
            })
            .create()
    }
    private fun showTypeDialog() {
        typeDialog.show(supportFragmentManager, TypeDialog::class.java.simpleName)
    }
    // Assigned in initView.
    private var pictureController: PictureController? = null
    private val mPresenter by lazy { ReleaseCasePresenterImpl(this) }
}

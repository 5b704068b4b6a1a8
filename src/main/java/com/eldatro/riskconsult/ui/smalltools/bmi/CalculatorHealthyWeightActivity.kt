/*
 * BMI calculator screen. Age and gender come from bottom-sheet pickers that only fill tvAge and
 * tvGender. Height and weight are read from text fields. Tapping the calculation card computes
 * BMI, shows it to one decimal with a category label, and submits a fixed task through the
 * presenter. The picker dialogs are built lazily on first tap, and a toolbar action opens an
 * error-report screen.
 */
package com.eldatro.riskconsult.ui.smalltools.bmi

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AgeBeen
import com.eldatro.riskconsult.entity.commont.GenderBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.activity_calculator_healthy_weight.*

class CalculatorHealthyWeightActivity : BaseMVPActivity<CalculatorHealthyWeightPresemterImpl>(), CalculatorHealthyWeightContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: CalculatorHealthyWeightPresemterImpl by lazy {
        CalculatorHealthyWeightPresemterImpl(this)
    }
    // Built on the first tap and reused on later taps.
    private val ageDialog by lazy { buildAgeDialog() }
    private val genderDialog by lazy { buildGenderDialog() }
    // The same request is sent on every successful calculation; picker choices are never written
    // into it.
    private val taskParams by lazy { RQCalculatorTaskBeen("4") }

    @SuppressLint("SetTextI18n")
    private fun buildAgeDialog(): Dialog{
        val ageList = ArrayList<AgeBeen>().apply {
            // The range is inclusive, giving 21 entries from 0 to 20; options1 indexes this list
            // directly.
            for (i in 0..20){
                add(AgeBeen(i))
            }
        }
        val ageOption =
            OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    val text = ageList[options1].age.toString() + "岁"
                    tvAge.text = text
                })
                .isDialog(true).setTextColorCenter(ContextCompat.getColor(this,R.color.colorPrimary))
                .setTitleText("年龄").setTitleColor(ContextCompat.getColor(this,R.color.colorPrimary))
                .build<AgeBeen>()
        // Window styling is applied before setPicker, and the returned dialog is the object the
        // click listener shows.
        showAsBottomDialog(ageOption)
        ageOption.setPicker(ageList)
        return ageOption.dialog
    }
    private fun buildGenderDialog(): Dialog{
        val genderList = ArrayList<GenderBeen>().apply {
            // Each entry pairs a display text with a code; only the display text reaches tvGender.
            add(GenderBeen("女","0"))
            add(GenderBeen("男","1"))
        }
        val genderOption =
            OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    val text = genderList[options1].contentStr
                    tvGender.text = text
                })
                .isDialog(true).setTextColorCenter(ContextCompat.getColor(this,R.color.colorPrimary))
                .setTitleText("性别").setTitleColor(ContextCompat.getColor(this,R.color.colorPrimary))
                .build<GenderBeen>()
        showAsBottomDialog(genderOption)
        genderOption.setPicker(genderList)
        return genderOption.dialog
    }

    // Shows the picker dialog full width at the bottom of the screen with a slide animation
    private fun showAsBottomDialog(option: OptionsPickerView<out IPickerViewData>) {
        // window!! throws if the picker dialog has no window.
        option.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        val attributes = option.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        option.dialog.window!!.attributes = attributes
        option.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        option.dialogContainerLayout.layoutParams = params
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) { }

    override fun getRightText(): CharSequence? = "纠错"
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        // Opens the error-report screen labelled for the BMI calculator.
        FindErrorActivity.start(this,"BMI计算器",null,9998)
    }

    override fun initInjector() {}

    // Only wires click listeners here; all reading and calculating happens when the user taps.
    override fun initView(savedInstanceState: Bundle?) = run {
        super.initView(savedInstanceState)

        tvAge.setOnClickListener {
            ageDialog.show()
        }

        tvGender.setOnClickListener {
            genderDialog.show()
        }

        cardCalculation.setOnClickListener {
            val heightStr = tvHeight.text.toString()
            val height: Float
            try {
                // Treated as centimetres and converted to metres. Blank or non-numeric text
                // throws, and the handler stops after showing a toast.
                height = heightStr.toFloat() / 100
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请选择身高！")
                return@setOnClickListener
            }

            val weightStr = tvWeight.text.toString()
            val weight: Float
            try {
                // Same guard for weight, which is used as entered with no unit conversion.
                weight = weightStr.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请选择体重！")
                return@setOnClickListener
            }

            // Example: 170 and 65 give 65 / (1.7 * 1.7) ≈ 22.49, shown as 22.5. A height of 0
            // gives Infinity, or NaN when the weight is also 0, because float division does not
            // throw.
            val bodyMassIndex = weight / (height * height)
            tvResult.text = String.format("%.1f", bodyMassIndex)

            // Called after the result is displayed, so a failed submission never prevents the
            // result from showing.
            mPresenter.submitTask(taskParams)

            val bmi = bodyMassIndex.toDouble()
            // Each bound is exclusive on the upper side: 18.5 is labelled normal, 24.0 overweight
            // and 28.0 obese. The else branch is reached only for NaN, which fails every
            // comparison.
            tvResult2.text = when {
                bmi < 18.5 -> {
                    "偏瘦"
                }
                bmi < 24.0 -> {
                    "正常"
                }
                bmi < 28.0 -> {
                    "过重"
                }
                bmi >= 28.0 -> {
                    "肥胖"
                }
                else -> {
                    ""
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calculator_healthy_weight
    }

    override fun getTitleText(): CharSequence? {
        return "小工具"
    }

    companion object {
        fun start(mContext: Context) {
            // The Intent's component uses the application context, while the launch itself goes
            // through the context passed in.
            mContext.startActivity(Intent(mContext.applicationContext, CalculatorHealthyWeightActivity::class.java))
        }
    }
}

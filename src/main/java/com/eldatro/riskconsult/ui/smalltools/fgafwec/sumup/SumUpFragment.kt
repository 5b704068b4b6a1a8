/*
 * Fragment that shows a FGAFWECSumUpView for a FGAFWECType chosen by the caller. newInstance
 * stores the type's ordinal in the arguments, and initView hands the decoded type to the view.
 * lazyLoad fills the view with the host activity's tool parameters, and a
 * SMALL_TOOL_FGAFWEC_WEIGHT event refills it from the same provider.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.sumup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.smalltools.fgafwec.ParamsProvider
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import com.eldatro.riskconsult.widget.brokenline.fgafwec.sumup.FGAFWECSumUpView

class SumUpFragment : BaseFragment() {

    private val paramsProvider: ParamsProvider by lazy {
        // Throws ClassCastException on first use if the host activity does not implement
        // ParamsProvider.
        requireActivity() as ParamsProvider
    }

    private val fgafwecType: FGAFWECType by lazy {
        // Missing arguments fall back to ordinal 0, the first enum constant. Ordinals decode to
        // the right type only while the enum order matches the one used by newInstance.
        val type = arguments?.getInt("ordinalFgafwec", 0) ?: 0
        FGAFWECType.values()[type]
    }

    override fun lazyLoad() {
        requireView().findViewById<FGAFWECSumUpView>(R.id.mFGAFWECSumUpView).data = paramsProvider.getToolParams()
    }

    override fun getLayoutId(): Int  = R.layout.fragment_small_tool_navigation_sumup

    override fun initView(view: View) {
        requireView().findViewById<FGAFWECSumUpView>(R.id.mFGAFWECSumUpView).fgafwecType = fgafwecType
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        if (event.event == MsgEvent.SMALL_TOOL_FGAFWEC_WEIGHT){
            requireView().findViewById<FGAFWECSumUpView>(R.id.mFGAFWECSumUpView).data = paramsProvider.getToolParams()
        }
    }

    companion object{
        fun newInstance(fgafwecType: FGAFWECType): Fragment{
            val fragment = SumUpFragment()
            val bundle = Bundle().apply {
                putInt("ordinalFgafwec", fgafwecType.ordinal)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}

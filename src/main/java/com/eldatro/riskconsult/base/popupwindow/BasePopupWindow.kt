/*
 * Base for popups that drop down under an anchor view and can dim what lies behind them. The
 * constructor inflates the subclass layout, sizes the window from the abstract hooks, then hands
 * the inflated view to initView. show toggles the popup, and dismiss undoes the dimming. Dimming
 * fades shadowView's alpha when one is present. Otherwise it fades the host activity's window
 * alpha between 1 and 0.7 over 300 ms, which requires mContext to be an Activity.
 */
package com.eldatro.riskconsult.base.popupwindow

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

abstract class BasePopupWindow(val mContext:Context): PopupWindow() {

    //popUpWindow是否让背景变暗的开关
    var dimBackground:Boolean = true

    private var shadowView: View? = null

    /**
     * The abstract hooks run inside the base constructor, before subclass properties are
     * initialised, so implementations must not read those properties.
     */
    init {
        //绑定布局
        val rootView = LayoutInflater.from(mContext).inflate(getLayout(), null)

        contentView = rootView
        setWidth(getPopupWidth())
        setHeight(getPopupHeight())
        // Because the popup is focusable and outside-touchable, a tap outside closes it through
        // dismiss, which also restores the brightness.
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val contentView = getContentView()
        initView(contentView)
    }

    abstract fun getLayout():Int

    abstract fun getPopupWidth():Int

    abstract fun getPopupHeight():Int

    abstract fun initView(it: View)

    fun getShadowView():View?{
        return this.shadowView
    }

    fun turnLight(){
        //变半透明的View
        if (shadowView != null) {
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.setDuration(300).start()
            valueAnimator.addUpdateListener  {
                getShadowView()!!.alpha = it.animatedValue as Float
            }
        } else {               //变半透明的窗口
            val activity = mContext as Activity
            val valueAnimator =
                ValueAnimator.ofFloat(0.7f, 1f)
            valueAnimator.setDuration(300).start()
            valueAnimator.addUpdateListener {
                val params = activity.window.attributes
                params.alpha = it.animatedValue as Float
                activity.window.attributes = params
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (dimBackground) {
            turnLight()
        }
    }

    fun show(view: View){
        if (!this.isShowing){
            // The x offset centres the popup under the anchor: with a 300 px anchor and a 200 px
            // popup, the offset is (300 - 200) / 2 = 50.
            showAsDropDown(view,
                (view.width - this.width)/2, 0)

            if (dimBackground) {
                if (shadowView != null) {
                    shadowView?.visibility = View.VISIBLE
                    val valueAnimator =
                        ValueAnimator.ofFloat(0f, 1f)
                    valueAnimator.setDuration(300).start()
                    valueAnimator.addUpdateListener {
                        getShadowView()!!.alpha = it.animatedValue as Float
                    }
                } else {
                    val activity = mContext as Activity
                    val valueAnimator =
                        ValueAnimator.ofFloat(1f, 0.7f)
                    valueAnimator.setDuration(300).start()

                    valueAnimator.addUpdateListener {
                        val params = activity.window.attributes
                        params.alpha = it.animatedValue as Float
                        activity.window.attributes = params
                    }
                }
            }
        }else{
            // Calling show on an open popup closes it, so a single button can toggle the popup.
            dismiss()
        }
    }
    
}

/*
 * TextView that reports raw press and release to onLongClickListener instead of handling them
 * itself. Down and up events are consumed and never reach TextView's own handling, so its regular
 * click listeners don't fire. Other actions, such as moves, go to the superclass.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

class LongTextView : TextView {

    var onLongClickListener: OnLongClickListener?=null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN->onLongClickListener?.onPressDown()
            MotionEvent.ACTION_UP->onLongClickListener?.onPressUp()
            else->return super.onTouchEvent(event)
        }
        return true
    }

    interface OnLongClickListener{
        fun onPressDown()
        fun onPressUp()
    }
}

/*
 * Lays out a single horizontal form-field header row: a red asterisk, the title, a grey optional
 * label and an invite-code icon. The three settings are read from XML attributes in init before
 * the children are built. They set text and visibility only at that moment, and nothing updates
 * the row afterwards. The required flag picks exactly one of the asterisk or the optional label.
 */
package com.eldatro.riskconsult.widget.consultation

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.eldatro.riskconsult.R

/**
 * @Description    咨询表单标题
 * @Instructions   左侧是否必填 标题
 */
class CSItemHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr){

    // 5dp converted to pixels
    private val paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()

    private var title = ""

    private var required = false

    private var showInviteCode = false

    init {
        // 从XML属性中获取值
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CSItemHeadView)
            val indexCount = array.indexCount
            for (index in 0 until indexCount) {
                // Attributes are matched by their raw position in R.styleable.CSItemHeadView, so
                // the values 0, 1 and 2 must follow the order of that styleable. Unset attributes
                // are skipped by the indexCount loop and keep their defaults.
                when (val attr = array.getIndex(index)) {
                    0 -> {
                        title = array.getString(attr) ?: ""
                    }

                    1 -> {
                        required = array.getBoolean(attr, false)
                    }

                    2 -> {
                        showInviteCode = array.getBoolean(attr, false)
                    }
                }
            }
            // Recycled only after every value has been read, since the TypedArray must not be used
            // afterwards.
            array.recycle()
        }

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        TextView(context).apply {
            text = "*"
            textSize = 15f
            setTextColor(Color.parseColor("#FE3B30"))
            setPadding(0, 0, paddingPx, 0)
            visibility = if (required) View.VISIBLE else View.GONE
        }.also { addView(it) }

        TextView(context).apply {
            text = title
            textSize = 15f
            setTextColor(Color.parseColor("#333333"))
        }.also { addView(it) }

        TextView(context).apply {
            text = "（选填）"
            textSize = 15f
            setTextColor(Color.parseColor("#999999"))
            visibility = if (required) View.GONE else View.VISIBLE
        }.also { addView(it) }

        // Shown only when showInviteCode is set, with padding on both sides to separate it from
        // the label.
        ImageView(context).apply {
            setImageResource(R.mipmap.ic_personal_invite_code)
            setPadding(paddingPx, 0, paddingPx, 0)
            visibility  = if (showInviteCode) View.VISIBLE else View.GONE
        }.also { addView(it) }
    }

}

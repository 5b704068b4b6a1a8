/*
 * A vertical LinearLayout that can hide everything below its header. The constructor reads the
 * styled attributes and inflates a header row into itself as the first child. It puts the title
 * and left icon on tvName and sets tvSwitch's selected state from the initial expanded flag.
 * Clicking tvSwitch flips that selected state, which updateState treats as the only expanded flag:
 * it swaps the label and shows or hides every child after index 0.
 */
package com.eldatro.riskconsult.widget.brokenline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.eldatro.riskconsult.R

class FoldLayout : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    private val collapsedLabel: String = "展开"
    private val expandedLabel: String = "收起"

    private var expanded: Boolean = false
    /**
     * title and resId are only read during construction; assigning them later leaves the header
     * unchanged.
     */
    var title: String = ""
    var resId: Int = R.mipmap.tools_pi_calculation

    private val tvName: TextView
    private val tvSwitch: TextView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldLayout)
            val indexCount = typedArray.indexCount
            for (i in 0 until indexCount) {
                val index = typedArray.getIndex(i)
                // Indexes are positions in R.styleable.FoldLayout: 0 sets the initial expanded
                // state, 1 the title and 2 the icon resource.
                when(index){
                    0 ->{
                        expanded = typedArray.getBoolean(index,false)
                    }
                    1 ->{
                        title = typedArray.getString(index) ?: ""
                    }
                    2 ->{
                        resId = typedArray.getResourceId(index,R.mipmap.tools_pi_calculation)
                    }
                }
            }
            typedArray.recycle()
        }
        orientation = VERTICAL
        val root = LayoutInflater.from(context).inflate(R.layout.layout_flod_title, this)
        // These ids come from the com.obrivex.riskconsult R class, not the R imported for this
        // package.
        tvName = root.findViewById(com.obrivex.riskconsult.R.id.tvName)
        tvName.text = title
        tvName.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0)
        tvSwitch = root.findViewById(com.obrivex.riskconsult.R.id.tvSwitch)
        tvSwitch.isSelected = expanded
        tvSwitch.setOnClickListener {
            tvSwitch.isSelected = !tvSwitch.isSelected
            updateState()
        }
        // Called during construction, before any layout children are added, so only the label is
        // set here; children from XML are folded in onFinishInflate.
        updateState()
    }

    /**
     * Children declared in XML exist only at this point, so this call is what folds them when the
     * layout starts collapsed.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateState()
    }

    private fun updateState() {
        val isExpanded = tvSwitch.isSelected
        tvSwitch.text = if (isExpanded) expandedLabel else collapsedLabel
        val childCount = childCount
        // A layout that holds only its header has nothing to fold.
        if (childCount <= 1) {
            return
        }
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (isExpanded) View.VISIBLE else View.GONE
        }
    }
}

/*
 * RecyclerView whose bottomListener setter also registers any non-null value as a scroll listener,
 * so it gets scroll events once assigned.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class LRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {
    var bottomListener: BottomListener?=null
        set(value) {
            if(value!=null){
                addOnScrollListener(value)
            }
            field = value
        }
}

/*
 * Adds a tappable label strip to the MVP base. After base setup, initData reads a serializable
 * list under "lableDataList" from the intent extras, toggles the line1/line2 dividers and binds
 * the list to a TagFlowLayout through LableAdapter. Tapping a tag starts an implicit intent whose
 * action is the tag's toPath, with the tapped position as an extra. Divider lookups go through
 * getViewById, which caches results in viewCache.
 */
package com.eldatro.riskconsult.base.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.LableAdapter
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.zhy.view.flowlayout.TagFlowLayout

abstract class LableMVPActivity <P : BaseContract.BasePresenter> : BaseMVPActivity<P>() {

    var lableList : ArrayList<LableBaseSelectBeen> ?= null
    var lableAdapter : LableAdapter ?= null
    protected var mTagFlowLayout : TagFlowLayout? = null

    fun initLable() {
        // A null or empty list hides both dividers; otherwise both are shown.
        if (lableList.isNullOrEmpty()) {
            getViewById(R.id.line1)?.visibility = View.GONE
            getViewById(R.id.line2)?.visibility = View.GONE
        } else {
            getViewById(R.id.line1)?.visibility = View.VISIBLE
            getViewById(R.id.line2)?.visibility = View.VISIBLE
        }
        // A non-null empty list still gets an adapter; a null list skips the flow layout entirely.
        lableList?.let { lableArr ->
            mTagFlowLayout = findViewById(com.obrivex.riskconsult.R.id.mTagFlowLayout)
            lableAdapter = LableAdapter(this, lableArr)
            mTagFlowLayout?.adapter = lableAdapter
            mTagFlowLayout?.run {
                setOnTagClickListener { _, position, _ ->
                    navigateTo(lableArr[position], position)
                    // Returning true marks the tap as handled.
                    true
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The cast checks only the ArrayList type; a non-ArrayList value under this key throws
        // ClassCastException.
        intent
            ?.extras
            ?.getSerializable("lableDataList")
            ?.let { lableList = it as ArrayList<LableBaseSelectBeen> }
        initLable()
    }

    private fun navigateTo(lableBaseSelectBeen: LableBaseSelectBeen, position: Int) {
        // A null or empty toPath makes the tap do nothing.
        if (TextUtils.isEmpty(lableBaseSelectBeen.toPath))
            return
        // Implicit intent resolved by action alone; if no activity matches, startActivity throws
        // ActivityNotFoundException.
        val intent = Intent().apply {
            action = lableBaseSelectBeen.toPath
        }
        LogUtils.e("toPath->${lableBaseSelectBeen.toPath}", "LableMVPActivity")
        intent.putExtra("position", position)
        startActivity(intent)
    }

    /**
     * Created on the first lookup.
     */
    var viewCache : HashMap<Int, View?>? = null

    open fun getViewById(id : Int) : View? {
        val viewCache = this.viewCache ?: HashMap<Int, View?>().also { this.viewCache = it }
        var view = viewCache[id]
        // Null results are stored but still count as a miss, so a missing id such as line1 is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

}

/*
 * Shows a centered dialog that lists CharSequence rows in a vertical RecyclerView. The caller
 * passes the rows to show(), which copies them into dataList. The lazily built ToolsResultAdapter
 * holds that same list by reference, so it reads whatever the list currently contains.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ToolsResultAdapter
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class ToolsResultDialog : BaseCenterDialog() {

    private val dataList by lazy { mutableListOf<CharSequence>() }
    private val adapter by lazy {
        ToolsResultAdapter(
            this.mContext,
            this.dataList
        )
    }

    override fun initData(bundle: Bundle) {
    }

    override fun getLayout(): Int = R.layout.dialog_tools_result

    override fun initView(view: View) {
        val mRecyclerView: RecyclerView = view.findViewById(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    /**
     * Calls showDialog first, then replaces the contents of dataList, so rows from an earlier call
     * never carry over. An empty list leaves no rows.
     */
    fun show(manager: FragmentManager, tag: String, dataList: List<CharSequence>) {
        showDialog(manager, tag)
        this.dataList.clear()
        this.dataList.addAll(dataList)
    }

    override fun clearViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    private var viewCache: HashMap<Int, View>? = null
}

/*
 * Shows a full-width, 340dp-high picker with a list of MajorBeen majors beside a flow of
 * selectable tag chips. Clicking a major empties the chips and passes the major's name to
 * onItemClick; new chips appear only through refreshTags. tagDatas, adapter and bottomListener are
 * created in bindData, so refreshTags, notifyBottom and clearAndNotify do nothing before it runs.
 * Confirm reports the selected major together with the selected tag ids, and reset clears both.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.SelectHelper
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExpertMajorAdapter
import com.eldatro.riskconsult.adapter.ExpertMajorLableAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.widget.BottomListener
import com.eldatro.riskconsult.widget.LRecyclerView
import com.zhy.view.flowlayout.TagFlowLayout

class ExpertMajorPopupWondow(mContext: Context, dataList: List<MajorBeen>,
                             private val onSureClick:(MajorBeen?,String?) -> Unit,
                             private val onRestClick:(majorBeen: MajorBeen?) -> Unit,
                             private val onItemClick: (String) -> Unit):
    BaseRecyclePopupWindow<MajorBeen>(mContext,dataList) {

    private var tagDatas:MutableList<MajorBeen>? = null
    private var adapter: ExpertMajorLableAdapter? = null
    private var bottomListener : BottomListener? = null

    /**
     * This only toggles the listener created in bindData, whose onReachBottom body is empty.
     */
    fun notifyBottom(isBottom: Boolean){
        bottomListener?.setEnabled(isBottom)
    }

    /**
     * The list is shared with ExpertMajorLableAdapter and is refilled in place, so the chip
     * adapter sees the new items.
     */
    fun refreshTags(datas: List<MajorBeen>){
        tagDatas?.clear()
        tagDatas?.addAll(datas)
        adapter?.notifyDataChanged()
    }

    override fun bindData(contentView: View, results: List<MajorBeen>) {
        bottomListener = object :BottomListener(){
            override fun onReachBottom() {

            }
        }
        contentView.findViewById<LRecyclerView>(R.id.majorRcy).bottomListener = bottomListener!!
        val majorAdapter = ExpertMajorAdapter(mContext,results) { clearAndNotify(it) }
        contentView.findViewById<LRecyclerView>(R.id.majorRcy).adapter = majorAdapter
        tagDatas = mutableListOf()
        adapter = ExpertMajorLableAdapter(mContext, tagDatas!!)
        contentView.findViewById<TagFlowLayout>(R.id.mTagFlowLayout).adapter = adapter
        // Selection is kept both on the chip view and on its MajorBeen, and each branch copies the
        // view state into the bean so the two match. Returning true marks the click as handled.
        contentView.findViewById<TagFlowLayout>(R.id.mTagFlowLayout).setOnTagClickListener { view, position, _ ->
            tagDatas?.let {tags ->
                // at most five tags may be selected; deselecting is always allowed
                if (tags.filter { it.isSelect }.size>=5){
                    if(view.isSelected){
                        view.isSelected = !view.isSelected
                        tags[position].isSelect = view.isSelected
                    }else{
                        ToastUtils.getInstance().show("最多选择5个！")
                    }
                }else{
                    view.isSelected = !view.isSelected
                    tags[position].isSelect = view.isSelected
                }
            }
            true
        }
        contentView.findViewById<Button>(R.id.btSure).setOnClickListener {
            // strs stays null only if tagDatas is null. Otherwise it becomes the comma-joined ids
            // of the selected tags: ids 3 and 7 give "3,7", and no selection gives an empty
            // string.
            var strs: String? = null
            val bean = results.firstOrNull { it.isSelect }
            tagDatas?.let {
                strs = ""
                mutableListOf<MajorBeen>().let {mutable ->
                    if (!it.isNullOrEmpty())
                        it.forEach { bean -> if (bean.isSelect) mutable.add(bean) }
                    mutable
                }.forEach { strs += "${it.id},"}
                strs = strs!!.removeSuffix(",")
            }
            // Unlike in the level popup, this click handler does not dismiss the popup.
            onSureClick.invoke(bean,strs)
        }
        contentView.findViewById<Button>(R.id.btRest).setOnClickListener {
            SelectHelper.setAllSelected(results,false)
            tagDatas?.clear()
            adapter?.notifyDataChanged()
            // This runs after setAllSelected(false), so it passes whatever getFirstSelected
            // returns when no major is marked selected.
            onRestClick.invoke(SelectHelper.getFirstSelected(results))
            majorAdapter.notifyDataSetChanged()
        }
    }

    private fun clearAndNotify(majorName: String){
        tagDatas?.clear()
        adapter?.notifyDataChanged()
        onItemClick.invoke(majorName)
    }

    override fun getLayout() = R.layout.popup_expert_major

    override fun getPopupWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getPopupHeight() = DensityUtil.dp2px(340f).toInt()

    override fun isTouchOutside() = true
}

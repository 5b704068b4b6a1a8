/*
 * Shows a breadcrumb of labels above a list of items and lets the user drill down through nested
 * levels. Clicking an item either opens a detail page, hands off to another screen for tags 7 and
 * 8, or asks the presenter for the next level's list, which comes back through showRiskTypes. The
 * breadcrumb list `lableDataList` is shared with the item adapter and with the started activities.
 * Each loaded list is cached by breadcrumb length, so going back with truncateTo can show an
 * earlier list again without reloading it. initView must read `tag` and `parentId` before the
 * first load.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.LableAdapter
import com.eldatro.riskconsult.adapter.RiskTypeTwoAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.RiskTypeTwoContract
import com.eldatro.riskconsult.mvp.presenter.RiskTypeTwoPresenterImpl
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_tisk_type_two.*
import java.util.ArrayList

class RiskTypeTwoActivity : BaseMVPActivity<RiskTypeTwoPresenterImpl>(), RiskTypeTwoContract.View, TagFlowLayout.OnTagClickListener {
    override fun getLayoutId(): Int = R.layout.activity_tisk_type_two

    override fun initInjector() {}

    private val mPresenter by lazy { RiskTypeTwoPresenterImpl(this) }
    override fun getPresenter(): RiskTypeTwoPresenterImpl = mPresenter

    // Loaded lists cached by the depth of the label path
    private val listsByDepth by lazy { SparseArray<List<MultipleTypeBeen>>() }

    private val lableDataList: java.util.ArrayList<LableBaseSelectBeen> by lazy {
        // Throws if the activity was started without extras, so it must be launched through start,
        // which always puts this list in the bundle.
        intent!!.extras!!.getSerializable("lableDataList") as java.util.ArrayList<LableBaseSelectBeen>
    }
    private val lableAdapter by lazy { LableAdapter(this, lableDataList) }

    private val dataList: MutableList<MultipleTypeBeen> by lazy { ArrayList<MultipleTypeBeen>() }
    private val adapter: RiskTypeTwoAdapter by lazy {
        // Adds the clicked item to the breadcrumb before any load, so the list that comes back is
        // cached one level deeper than the list it was picked from.
        RiskTypeTwoAdapter(this, dataList) {
            if (!lableDataList.contains(it)) {
                it.toPath = RiskTypeTwoActivity::class.java.name
                lableDataList.add(it)
            }
            // Only the drill-down branch refreshes the breadcrumb view; the detail page receives
            // the grown list directly.
            if (it.isToDetails) {
                mPresenter.recordVisit(it.id)
                mPresenter.recordDetailVisit(it.id)
                RichTextActivity.start(this, it.id, tag, it.paragraphType, lableDataList)
            } else {
                if (it.asChild) {
                    mPresenter.recordVisit(it.id)
                    mPresenter.loadChildList(it.id, tag)
                } else when (tag) {
                    7 -> EducationOrNormalThreeActivity.start(this, lableDataList, it.id, 7)
                    8 -> FDASearchThreeActivity.start(this, lableDataList, it.id)
                    else -> {
                        mPresenter.recordVisit(it.id)
                        mPresenter.loadList(it.id, tag)
                    }
                }
                lableAdapter.notifyDataChanged()
            }
        }
    }

    companion object {
        /**
         * The labels and tag go in a bundle, while parentId and asChild are separate extras; by
         * default the new screen loads children under tag 5.
         */
        fun start(mContext: Context, lableDataList: java.util.ArrayList<LableBaseSelectBeen>, parentId: String, tag: Int = 5, asChild: Boolean = true) {
            val intent = Intent(mContext.applicationContext, RiskTypeTwoActivity::class.java)
            intent.putExtras(Bundle().apply {
                putSerializable("lableDataList", lableDataList)
                putInt("tag", tag)
            })
            intent.putExtra("parentId", parentId)
            intent.putExtra("asChild", asChild)
            mContext.startActivity(intent)
        }
    }

    /**
     * Only set from onNewIntent, where a missing "position" extra falls back to 3.
     */
    var position = 3
    var parentId = ""
    var tag = 5
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        tag = intent.getIntExtra("tag", 0)
        parentId = intent.getStringExtra("parentId")
        mTagFlowLayout.adapter = lableAdapter
        mTagFlowLayout.setOnTagClickListener(this)

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter

        // A missing "asChild" extra counts as true, matching start's default.
        if (intent.getBooleanExtra("asChild", true))
            mPresenter.loadChildList(parentId, tag)
        else
            mPresenter.loadList(parentId, tag)
    }

    /**
     * Keeping the first `position` labels also drops the clicked label. For example, clicking
     * index 3 of five labels leaves three and shows the list cached at depth 3.
     */
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        if (position <= 2) {
            finish()
        } else {
            truncateTo(position)
        }
        return true
    }

    override fun getTitleText(): CharSequence? {
        // Any tag other than 6, 7 or 8 falls back to the last title.
        return when (intent.getIntExtra("tag", 5)) {
            6 -> "正常值"
            7 -> "健康教育"
            8 -> "FDA查询"
            else -> "风险分类"
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        if (msgEvent.event == MsgEvent.REMOVE_LAST) {
            // Drops the newest breadcrumb label when this event arrives.
            lableDataList.removeAt(lableDataList.size - 1)
            lableAdapter.notifyDataChanged()
        }
    }

    override fun getBackClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            // The first three labels are treated as the fixed root, so going back from there
            // closes the screen instead of truncating.
            if (lableDataList.size <= 3) {
                finish()
            } else {
                truncateTo(lableDataList.size - 1)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            position = it.getIntExtra("position", 3)
            truncateTo(position)
        }
    }

    override fun onBackPressed() {
        if (lableDataList.size <= 3) {
            super.onBackPressed()
        } else {
            truncateTo(lableDataList.size - 1)
        }
    }

    // Keeps the first [count] labels and shows the list cached for that depth
    fun truncateTo(count: Int) {
        // The filtered copy is made first because the source list is cleared and refilled from it.
        // A count at or above the size keeps every label.
        lableDataList.filterIndexed { index, _ ->
            index in 0 until count
        }.apply {
            lableDataList.run {
                clear()
                addAll(this@apply)
            }
        }
        lableAdapter.notifyDataChanged()

        dataList.clear()
        // With no cached list for the new depth, the list is left empty but the content state is
        // still shown.
        listsByDepth[lableDataList.size]?.let {
            dataList.addAll(it)
        }
        adapter.notifyDataSetChanged()
        showContent()
    }

    override fun showRiskTypes(datas: List<MultipleTypeBeen>) {
        // An empty result leaves the current list and the cache untouched.
        if (datas.isEmpty()) {
            getStatusView()?.showEmpty()
        } else {
            dataList.clear()
            dataList.addAll(datas)
            // Caches by the breadcrumb size at arrival. For example, a child list loaded after a
            // click that grew the breadcrumb to 4 labels is stored under 4.
            listsByDepth.put(lableDataList.size, datas)
            adapter.notifyDataSetChanged()
        }
    }
}

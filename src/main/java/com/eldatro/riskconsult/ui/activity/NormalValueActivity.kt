/*
 * Shows one of two content kinds, picked by the tag extra, either as a category list or as a flat
 * paged list that a switch swaps in. Startup asks the presenter for the category list and for page
 * 1 of the paged data. Results come back through showTypeList and showNormalValues, which fill the
 * shared lists and notify the adapter that reads them. The page counter is shared by startup,
 * refresh and load-more, so refresh must reset it before loading. Tapping a category opens a child
 * list screen, and tapping a paged item opens a rich-text screen; each screen receives a
 * breadcrumb list.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.EducationOrNormalThreeAdapter
import com.eldatro.riskconsult.adapter.NormalValueAdapter
import com.eldatro.riskconsult.adapter.RiskTypeTwoAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.NormalValueContract
import com.eldatro.riskconsult.mvp.presenter.NormalValuePresenterImpl
import kotlinx.android.synthetic.main.activity_normal_value.*

class NormalValueActivity : BaseMVPActivity<NormalValuePresenterImpl>(), NormalValueContract.View {
    // Reads the intent extra directly rather than the tag field; only 7 picks the health-education
    // title, and any other value picks the normal-values one.
    override fun getTitleText(): CharSequence?
        = if (intent.getIntExtra("tag",6)==7) "健康教育" else "正常值"
    val filterLabel: CharSequence?
        get() = "全部"
    // 6: normal values, 7: health education
    var tag = 6

    companion object{
        /**
         * Builds the intent from the application context but starts it with the given context,
         * passing tag so the new screen picks its title and data kind.
         */
        fun start(mContext: Context, tag:Int) {
            val intent = Intent(mContext.applicationContext, NormalValueActivity::class.java)
            intent.putExtra("tag",tag)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_normal_value
    val dataList by lazy{ arrayListOf<MultipleTypeBeen>() }
    val adapter by lazy{
        NormalValueAdapter(this, dataList){
            openChildList(it)
        }
    }

    override fun initListener() {
    }

    // Next page to request; it starts at 1 and advances after each appended result, e.g. page 1
    // with 20 items moves it to 2, so load-more then asks for page 2.
    var current = 1
    override fun showNormalValues(list: MutableList<MultipleTypeBeen>) {
        if (current == 1){
            pagedList.clear()
            // An empty first page shows the error view and ends loading with no more data, leaving
            // the counter at 1.
            if (list.isNullOrEmpty()){
                showErrorView()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // Later pages advance the counter even when they come back empty.
        ++current
        pagedList.addAll(list)
        // Only the paged adapter matching tag is notified, since that is the one the switch
        // installs.
        if (tag==7)
            pagedEducationAdapter.notifyDataSetChanged()
        else
            pagedNormalAdapter.notifyDataSetChanged()
        // a full page of 20 means more data may follow
        getRefreshLayout()?.finishLoad(true, list.size==20)
        dismissLoading()
    }

    override fun showTypeList(list: MutableList<MultipleTypeBeen>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resets paging so showNormalValues clears the old paged items before adding new ones.
        current = 1
        presenter.loadNormalValues(tag,current)
    }

    fun openChildList(been: MultipleTypeBeen){
        // Breadcrumb made of a fixed current-location header followed by the tapped item, which is
        // added as a LableBaseSelectBeen.
        val list = arrayListOf<LableBaseSelectBeen>(
            LableBaseSelectBeen(
                "当前位置：",
                "",
                R.mipmap.ic_current_local,
                ""
            )
        )
        // Stamps this screen's class name on the item before it travels in the breadcrumb.
        been.toPath = "com.eldatro.riskconsult.ui.activity.NormalValueActivity"
        list.add(been)
        RiskTypeTwoActivity.start(this,list,been.id,tag,been.asChild)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tag = intent.getIntExtra("tag",6)
        // Paging gestures stay off while the category adapter is shown; the switch turns them on
        // together with the paged adapter.
        getRefreshLayout()?.setEnableLoadMore(false)
        getRefreshLayout()?.setEnableRefresh(false)
        mRecyclerView.adapter = adapter
        val mSwitch = findViewById<SwitchCompat>(R.id.mSwitch)
        mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            getRefreshLayout()?.setEnableLoadMore(isChecked)
            getRefreshLayout()?.setEnableRefresh(isChecked)
            if (isChecked)
                mRecyclerView.adapter=if (tag==7) pagedEducationAdapter else pagedNormalAdapter
            else
                mRecyclerView.adapter=adapter

        }
        // Both loads start together, so the paged list fills even while the category list is
        // showing.
        presenter.loadTypeList(tag)
        presenter.loadNormalValues(tag,current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Passes current as already advanced by the last result, so no increment is needed here.
        presenter.loadNormalValues(tag, current)
    }

    // Backs both paged adapters, so a paged result shows in whichever one the switch
    // installed. It is cleared only when a load for page 1 arrives.
    val pagedList by lazy{ arrayListOf<MultipleTypeBeen>() }
    val pagedEducationAdapter by lazy{
        EducationOrNormalThreeAdapter(this,pagedList){
            openRichText(it)
        }
    }
    val pagedNormalAdapter by lazy{
        RiskTypeTwoAdapter(this,pagedList){
            openRichText(it)
        }
    }

    fun openRichText(been: MultipleTypeBeen){
        val list = arrayListOf<LableBaseSelectBeen>(
            LableBaseSelectBeen(
                "当前位置：",
                "",
                R.mipmap.ic_current_local,
                ""
            )
        )
        been.toPath = "com.eldatro.riskconsult.ui.activity.NormalValueActivity"
        list.add(been)
        // Uses the same breadcrumb as openChildList, but the rich-text screen also gets the item's
        // paragraphType.
        RichTextActivity.start(this,been.id,tag,been.paragraphType,list)
    }

    override fun getPresenter() = presenter
    // Created lazily on first use; the JvmName keeps this property's getter from clashing on the
    // JVM with the getPresenter override above.
    @get:JvmName("lazyPresenter") private val presenter: NormalValuePresenterImpl by lazy { NormalValuePresenterImpl(this) }
}

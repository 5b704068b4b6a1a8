/*
 * Shows a paged college list with refresh and load-more: the fragment asks the presenter for a
 * page, and the result comes back through showCollegeList. The counter current is shared by the
 * request methods and the result handler. A result for page 1 replaces the list, later pages are
 * appended, and each result sets current to the next page to ask for. Tapping an open college
 * opens the details screen for a result, while other colleges get a hint dialog.
 */
package com.eldatro.riskconsult.ui.college.collegelist

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.college.collegedetails.CollegeDetailsActivity
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog

class CollegeListFragment : BaseMVPFragment<CollegeListPresenterImpl>(), CollegeListContract.View {
    private val mPresenter by lazy { CollegeListPresenterImpl(this) }
    override fun getPresenter(): CollegeListPresenterImpl = mPresenter

    /**
     * Set when an open college is tapped; onActivityResult writes the returned join flag into this
     * same object, which is also held in dataList.
     */
    private var selectedCollege:CollegeHomeBeen.CollegeBeen? = null

    var current = 1
    private val dataList:MutableList<CollegeHomeBeen.CollegeBeen> by lazy {
        mutableListOf<CollegeHomeBeen.CollegeBeen>()
    }
    private val adapter by lazy {
        CollegeAdapter(mContext,dataList){
            when{
                it.asOpen ->{
                    selectedCollege = it
                    val intent = Intent(mContext, CollegeDetailsActivity::class.java)
                    intent.putExtra("collegeId", it.id)
                    startActivityForResult(intent,9999)
                }
                else -> {
                    HintDialog.Builder(mContext,R.layout.dialog_hint2)
                        .setTitle("学院还在建设中，敬请期待~")
                        .setLeftButton("确定")
                        .show(childFragmentManager)
                }
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        getCachedView<RecyclerView>(R.id.mRecyclerView)!!.run {
            layoutManager = LinearLayoutManager(mContext)
        }
        getCachedView<RecyclerView>(R.id.mRecyclerView)!!.run {
            adapter = this@CollegeListFragment.adapter
        }
        getPresenter().requestPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().requestPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().requestPage(current)
    }

    override fun showCollegeList(result: BaseListBeen<CollegeHomeBeen.CollegeBeen>) {
        if(result.current == 1)dataList.clear()
        // For example, a result for page 3 sets current to 4, so the next load-more asks for page
        // 4.
        current = result.current + 1
        dataList.addAll(result.records)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty())showEmptyView()
        else showContent()
        // Ends the refresh or load-more in progress and passes whether more pages remain.
        getRefreshLayout()?.finishLoad(true, result.hasMore())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The details page reports whether the user joined the selected college
        when(requestCode){
            // Only request code 9999 with result code 9998 and non-null data changes an item; any
            // other result leaves the list as it is.
            9999 -> {
                when(resultCode){
                    9998 -> {
                        data ?: return
                        // The item is changed in place, so the full refresh below redraws its
                        // status label.
                        selectedCollege?.asJoin = data.getBooleanExtra("asJoin",false)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks a view up under the fragment's root once and caches it by id. A null lookup is stored
     * but retried on the next call, and null is returned while the fragment has no view. The cast
     * is unchecked, so the caller must ask for the view's real type.
     */
    fun <T : View> getCachedView(resId: Int): T? {
        if (viewCache == null) viewCache =
            hashMapOf()
        var view: View? = viewCache!![resId]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(resId)
            viewCache!![resId] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    override fun getLayoutId(): Int = R.layout.college_fragment_college_list

    override fun lazyLoad() {
    }

    override fun onRetry() {
    }

    fun clearViewCache() {
        if(viewCache != null) viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here means a recreated view never gets views from the old hierarchy.
        clearViewCache()
    }

    companion object{
        fun newInstance(): Fragment {
            return CollegeListFragment()
        }
    }
}

/*
 * Shows one list on a college details page and picks, from the judgeTag argument, either a paged
 * dynamic list for an expert or a typed resource list. Arguments are written only by newInstance
 * and read lazily into private properties on first use. initView creates exactly one of the two
 * controllers, so any call routed to the other through a safe call does nothing. requestPage,
 * loadData and thumbCase are public entry points to the presenter, and its results come back
 * through showDynamicList, showCollegeResources and updateThumbState to whichever controller
 * exists.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list

import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.entity.BaseListBeen
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen

class ListFragment :  BaseMVPFragment<ListPresenterImpl>(),
        ListContract.View{

    //列表控制Controller
    private var dynamicController: DynamicController? = null
    /**
     * Set only when judgeTag is not 4; it and dynamicController are never both non-null.
     */
    private var otherController: OtherController? = null
    override fun initView(view: View) {
        super.initView(view)
        // This is the first read of judgeTag; with no arguments it falls back to 0, which takes
        // the other branch.
        if (judgeTag == 4) {
            dynamicController = DynamicController(this, asMaster)
        } else {
            otherController = OtherController(this)
        }
    }

    /**
     * 动态列表分页请求
     * @param page Int
     */
    fun requestPage(page: Int) {
        // Does nothing when no expertId argument was given; the page number is passed on
        // unchanged.
        expertId?.run {
            presenter?.loadDynamics(this, page)
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // Case release and change events reload the resource list, expert dynamic events reload
        // the dynamic list, and any other event only reaches the base handler.
        when(msgEvent.event){
            MsgEvent.COLLEGE_CASE_RELEASE, MsgEvent.COLLEGE_CASE_CHANGE ->{
                otherController?.refresh()
            }
            MsgEvent.EXPERT_DYNAMIC -> {
                dynamicController?.refresh()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Only the dynamic list pages; with the other controller this call does nothing.
        dynamicController?.loadMore()
    }

    override fun lazyLoad() {
        otherController?.refresh()
        // The dynamic list reloads from its first page.
        dynamicController?.refresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        dynamicController?.refresh()
    }

    /**
     * The JvmName renames this property's getter so it does not clash with the getPresenter
     * override below; both return this one instance, created on first access.
     */
    @get:JvmName("lazyPresenter") private val presenter: ListPresenterImpl by lazy { ListPresenterImpl(this) }
    override fun getPresenter(): ListPresenterImpl = presenter

    override fun getLayoutId(): Int = R.layout.college_fragment_details_list

    override fun initListener() {

    }

    /**
     * 加载数据
     */
    fun loadData(){
        // Reading typeId throws NullPointerException if the argument is missing.
        presenter?.loadByType(typeId)
    }

    /**
     * 案例点赞结果
     * @param thumbState Boolean
     * @param success Boolean
     */
    override fun updateThumbState(thumbState : Boolean, success : Boolean){
        // The presenter reports (thumbState, success), but the controller takes them in the order
        // (success, thumbState).
        otherController?.updateThumbState(success, thumbState)
    }

    /**
     * 显示动态列表
     * @param result BaseListBeen<DynamicBeen>
     */
    override fun showDynamicList(result : BaseListBeen<DynamicBeen>) {
        dynamicController?.handleResult(result)
    }

    /**
     * 显示除转介数据的列表
     * @param result List<ViewResIdIm>
     */
    override fun showCollegeResources(result : List<CollegeDetailsBeen.ViewResIdIm>) {
        otherController?.setData(result)
    }

    /**
     * @param caseId String
     * @param isThumb Boolean
     */
    fun thumbCase(caseId: String, isThumb: Boolean) {
        presenter?.setCaseThumb(caseId, isThumb)
    }


    //缓存FindViewById，优化效率
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks a view up by id once and keeps it in viewCache; returns null while the fragment has no
     * view.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null)
            viewCache = hashMapOf()
        var view = viewCache!![id]
        // A null lookup is stored too, but a stored null fails this check, so the lookup is
        // repeated on the next call.
        if (view == null) {
            // Without a root view nothing is cached, so a later call can still find the view.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied here so views from a destroyed hierarchy are not returned after the view is
        // recreated.
        clearViewCache()
    }

    companion object {
        /**
         * The only place that writes the argument keys; each key string must match the one read by
         * the lazy properties below.
         */
        fun newInstance(typeId: String, judgeTag: Int, expertId: String, asMaster: Boolean, collegeId: String): ListFragment {
            val args = Bundle()
            args.putString("typeId",typeId)
            args.putInt("judgeTag", judgeTag)
            args.putString("expertId", expertId)
            args.putBoolean("asMaster", asMaster)
            args.putString("collegeId", collegeId)
            val fragment = ListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val typeId: String by lazy {
        arguments?.getString("typeId") ?: throw NullPointerException("typeId 不能为空")
    }
    private val judgeTag by lazy {
        // Missing arguments give 0, which selects the resource list in initView.
        arguments?.getInt("judgeTag", 0) ?: 0
    }
    val collegeId: String by lazy {
        arguments?.getString("collegeId") ?: ""
    }
    private val expertId: String? by lazy {
        arguments?.getString("expertId")
    }
    private val asMaster: Boolean by lazy {
        arguments?.getBoolean("asMaster", false) ?: false
    }
}

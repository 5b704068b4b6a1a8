/*
 * Shows the Q&A home screen: a status-bar spacer, a four-column grid of topic labels, a search box
 * and a two-page tabbed pager. Results from QAPresenterImpl come back through showFireState and
 * showMultipleList, and the pager is attached only once the label list has arrived. The label grid
 * and the search box report user choices by posting MsgEvent objects on RxBus rather than calling
 * the pages directly. Incoming QA_PUT_QUESTION events are handled in onMsgEvent and switch the
 * pager to its second page.
 */
package com.eldatro.riskconsult.ui.qa.qaone

import android.graphics.drawable.AnimationDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.QAPageAdapter
import com.eldatro.riskconsult.adapter.TVLableAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.ui.activity.PutQuestionActivity
import com.eldatro.riskconsult.ui.qa.special.list.MeetProfessorActivity

class QAFragment : BaseMVPFragment<QAPresenterImpl>(), QAContract.View {

    override fun getPresenter() = mPresenter
    /**
     * Created on first use with this fragment as its view, so presenter callbacks land back here.
     */
    private val mPresenter: QAPresenterImpl by lazy { QAPresenterImpl(this) }
    companion object {
        fun newInstance() = QAFragment()
    }

    /**
     * Order matters: index 1, the second title, is the page that onMsgEvent selects for
     * QA_PUT_QUESTION.
     */
    private val titles = arrayOf("最新回答", "等待回答")
    private val pageAdapter: QAPageAdapter by lazy { QAPageAdapter(childFragmentManager, titles) }

    /**
     * The adapter is built over this same list instance, so showMultipleList must refill it in
     * place rather than replace it.
     */
    private val lableDataList by lazy { mutableListOf<MultipleTypeBeen>() }
    /**
     * Tapping a label posts event MsgEvent.QA_CHOOSE_LABLE with the label id, or an empty id when the label ends
     * up unselected, so listeners can drop the filter.
     */
    private val lableAdapter:TVLableAdapter by lazy { TVLableAdapter(requireContext(),lableDataList){
        val msgEvent = MsgEvent(MsgEvent.QA_CHOOSE_LABLE)
        if (it.isSelect) msgEvent.put("id",it.id) else msgEvent.put("id","")
        RxBus.getInstance().post(msgEvent)
    } }
    override fun initView(view: View) {
        super.initView(view)
        //状态栏高度取自系统的 status_bar_height 资源
        val statusBarH = requireView().findViewById<View>(R.id.viewStatusBar).layoutParams
        val context = requireContext()
        // getIdentifier returns 0 when the platform resource is missing, which makes the spacer
        // height 0.
        val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarH.height = if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0
        // Assigning the params back is what makes the view pick up the changed height.
        requireView().findViewById<View>(R.id.viewStatusBar).layoutParams = statusBarH

        requireView().findViewById<RecyclerView>(R.id.lableRcy).run {
            layoutManager = GridLayoutManager(requireContext(),4)
            adapter = lableAdapter
        }

        //专家见面会点击事件
        requireView().findViewById<TextView>(R.id.tvTitleRight).setOnClickListener {
            MeetProfessorActivity.start(requireContext())
        }

        //追问点击事件
        requireView().findViewById<ImageView>(R.id.putQuestion).setOnClickListener {
            PutQuestionActivity.start(requireContext(), null)
        }

        //搜索事件
        requireView().findViewById<EditText>(R.id.tvSearch).setOnEditorActionListener { v, actionId, event ->
            when(actionId){
                // An empty query shows a toast and consumes the action without posting anything;
                // otherwise the keyboard is hidden and the text is posted as keyWords.
                EditorInfo.IME_ACTION_SEARCH ->{
                    val tvSearch = requireView().findViewById<EditText>(R.id.tvSearch).text.toString()
                    if (TextUtils.isEmpty(tvSearch)){
                        ToastUtils.getInstance().show("请输入搜索内容！")
                        return@setOnEditorActionListener true
                    }
                    closeKeyBord(requireView().findViewById<EditText>(R.id.tvSearch))
                    RxBus.getInstance().post(MsgEvent(MsgEvent.QA_PUT_KEYWORD).apply {
                        put("keyWords",tvSearch)
                    })
                    return@setOnEditorActionListener true
                }
            }
            // Returning false for other IME actions leaves their default handling in place.
            false
        }

        // Clearing the box posts an empty keyWords value, so listeners can drop the keyword
        // without the user pressing search.
        requireView().findViewById<EditText>(R.id.tvSearch).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s == null || TextUtils.isEmpty(s)){
                    closeKeyBord(requireView().findViewById<EditText>(R.id.tvSearch))
                    RxBus.getInstance().post(MsgEvent(MsgEvent.QA_PUT_KEYWORD).apply {
                        put("keyWords","")
                    })
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    override fun lazyLoad() {
        // Result drives showFireState: true shows the animated fire icon, false hides it.
        mPresenter.fetchFireState()//检查是否有见面会
        // The two requests are independent, so their callbacks may arrive in either order.
        mPresenter.fetchLableList()
    }

    override fun showFireState(symposiumRunning: Boolean) {
        if (symposiumRunning){
            // The ImageView's drawable is expected to be an AnimationDrawable; start() runs its
            // frames.
            val drawable = requireView().findViewById<ImageView>(R.id.ivFire).apply {
                visibility = View.VISIBLE
            }.drawable as AnimationDrawable
            drawable.start()
        }else requireView().findViewById<ImageView>(R.id.ivFire).visibility = View.GONE
    }

    /**
     * Refills the label list and then wires the pager and tabs, so the pages appear only after
     * labels load.
     */
    override fun showMultipleList(datas: List<MultipleTypeBeen>) {
        lableDataList.run {
            clear()
            addAll(datas)
            lableAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<ViewPager>(R.id.mViewPager).run {
            adapter = pageAdapter
            // Keeps up to three pages on each side of the current one alive instead of destroying
            // them on swipe.
            offscreenPageLimit = 3
        }
        // The tabs take their labels from the pager adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.mTabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager))
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
        })
    }

    /**
     * Jumps to page index 1 when a question has been put.
     */
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.QA_PUT_QUESTION ->{
                requireView().findViewById<ViewPager>(R.id.mViewPager).apply {
                    setCurrentItem(1)
                }
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_qa


    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

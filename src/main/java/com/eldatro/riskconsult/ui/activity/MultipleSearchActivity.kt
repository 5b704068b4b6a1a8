/*
 * A combined search screen with five fragments in a ViewPager, five matching tab labels and one
 * shared edit box. Typed text, the keyboard search action and incoming SEARCH_INPUT bus events all
 * end in hideShadowAndSearch, which hides the shadow overlay and calls dispatchKeyword.
 * dispatchKeyword posts a MsgEvent on RxBus whose code depends on the current page, with the text
 * stored under "contenInput". Swipes and tab clicks change currentPage, and lastIndex and
 * lastKeyword decide whether a keyword is posted again. initView must run before any listener
 * fires, because it fills fragmentList and wires the views.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AssociateWordBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.mvp.contract.MultipleSearcContract
import com.eldatro.riskconsult.mvp.presenter.MultipleSearcPresenterImpl
import com.eldatro.riskconsult.ui.fragment.search.all.SerchAllFragment
import com.eldatro.riskconsult.ui.fragment.search.data.SerchDataFragment
import com.eldatro.riskconsult.ui.fragment.search.drug.SerchDrugFragment
import com.eldatro.riskconsult.ui.fragment.search.expert.SerchExpertFragment
import com.eldatro.riskconsult.ui.fragment.search.mechanism.SerchMechanismFragment
import com.eldatro.riskconsult.ui.mine.message.MsgPageAdapter

import kotlinx.android.synthetic.main.actvity_multiple_search.*

/**
 * Describe：综合搜索
 */
class MultipleSearchActivity : BaseMVPActivity<MultipleSearcPresenterImpl>(), MultipleSearcContract.View{
    override fun getLayoutId(): Int = R.layout.actvity_multiple_search

    override fun initInjector() {}

    // Called by the editor action, the text watcher and SEARCH_INPUT bus events, so every route
    // hides the overlay before dispatching.
    private fun hideShadowAndSearch(keyword: String) {
        shadowV.visibility = View.GONE
        dispatchKeyword(keyword)
    }

    // Latest text read from the edit box or a bus event; null until the first one.
    private var keyword: String? = null

    // Page and text of the last post. lastIndex starts at 0, which matches the first page, so the
    // first non-empty text on page 0 goes through the same-page branch.
    private var lastKeyword: String? = null
    private var lastIndex:Int = 0

    private var isTextChanged = false


    /**
     * 分发关键字（按当前页发送对应的事件码）
     */
    private fun dispatchKeyword(contenInput: String) {
        // Empty input posts nothing and leaves lastIndex and lastKeyword unchanged.
        if (!TextUtils.isEmpty(contenInput)){
           // A page change forces a post even when the text is unchanged, and this branch leaves
           // lastKeyword as it was. Example: on page 0, typing "a" posts SEARCH_INPUT_ALL and sets
           // lastKeyword to "a". Swiping to page 1 then posts SEARCH_INPUT_DRUG and sets lastIndex
           // to 1.
           if(lastIndex!=currentPage){
               lastIndex = currentPage
               RxBus.getInstance().post(
                   when(currentPage){
                       1->{
                           MsgEvent(MsgEvent.SEARCH_INPUT_DRUG).apply {
                               put("contenInput",contenInput)
                           }
                       }
                       2->{
                           MsgEvent(MsgEvent.SEARCH_INPUT_DATA).apply {
                               put("contenInput",contenInput)
                           }
                       }
                       3->{
                           MsgEvent(MsgEvent.SEARCH_INPUT_MECHANISM).apply {
                               put("contenInput",contenInput)
                           }
                       }
                       4->{
                           MsgEvent(MsgEvent.SEARCH_INPUT_EXPERT).apply {
                               put("contenInput",contenInput)
                           }
                       }
                       5->{
                           MsgEvent(MsgEvent.SEARCH_INPUT_LIVE).apply {
                               put("contenInput",contenInput)
                           }
                       }
                       else->MsgEvent(MsgEvent.SEARCH_INPUT_ALL).apply {
                           put("contenInput",contenInput)
                       }
                   }
               )
           }else{
               // On the same page, text equal to the last posted keyword is dropped, so repeated
               // identical searches post once.
               if(lastKeyword!=contenInput){
                   lastIndex=currentPage
                   lastKeyword = contenInput
                   RxBus.getInstance().post(
                       when(currentPage){
                           1->{
                               MsgEvent(MsgEvent.SEARCH_INPUT_DRUG).apply {
                                   put("contenInput",contenInput)
                               }
                           }
                           2->{
                               MsgEvent(MsgEvent.SEARCH_INPUT_DATA).apply {
                                   put("contenInput",contenInput)
                               }
                           }
                           3->{
                               MsgEvent(MsgEvent.SEARCH_INPUT_MECHANISM).apply {
                                   put("contenInput",contenInput)
                               }
                           }
                           4->{
                               MsgEvent(MsgEvent.SEARCH_INPUT_EXPERT).apply {
                                   put("contenInput",contenInput)
                               }
                           }
                           5->{
                               MsgEvent(MsgEvent.SEARCH_INPUT_LIVE).apply {
                                   put("contenInput",contenInput)
                               }
                           }
                           else->MsgEvent(MsgEvent.SEARCH_INPUT_ALL).apply {
                               put("contenInput",contenInput)
                           }
                       }
                   )
               }
           }
        }
    }

    override fun getPresenter() = mPresenter
    // Created on first access, with this activity passed as the view.
    private val mPresenter: MultipleSearcPresenterImpl by lazy { MultipleSearcPresenterImpl(this) }
    // The order must match the order in which initView adds fragments, because a tab's index is
    // used as the pager item and the pager position indexes this array.
    private val viewArray: Array<TextView> by lazy {
        arrayOf(
                allTv, drugTv, dataTv, mechanismTv, expertTv
        )
    }
    // Set only in onPageSelected; starts at 0.
    private var currentPage =0
    private val fragmentList:MutableList<Fragment> by lazy {  mutableListOf<Fragment>() }
    // Backed by fragmentList. It is built lazily when it is assigned to the pager, after initView
    // has added the fragments.
    private val pageAdapter: MsgPageAdapter by lazy {
        MsgPageAdapter(supportFragmentManager,fragmentList)
    }

    @SuppressLint("SetTextI18n")
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.SEARCH_INPUT ->{
                val contenInput = msgEvent.get("contenInput") as String
                if (TextUtils.isEmpty(contenInput)){return}
                else{
                    keyword = contenInput
                    edtSearch.setText(keyword)
                    // Puts the cursor after the inserted keyword.
                    edtSearch.setSelection(keyword?.length?:0)
                    hideShadowAndSearch(keyword!!)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        fragmentList.add(SerchAllFragment.newInstance())
        fragmentList.add(SerchDrugFragment.newInstance())
        fragmentList.add(SerchDataFragment.newInstance())
        fragmentList.add(SerchMechanismFragment.newInstance())
        fragmentList.add(SerchExpertFragment.newInstance())

        // The keyboard search action closes the keyboard and dispatches. Empty text is passed as
        // "", which dispatchKeyword ignores, but the overlay is still hidden. The listener returns
        // true to consume the search action and false for any other action.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener when(actionId){
                EditorInfo.IME_ACTION_SEARCH->{
                keyword = edtSearch.text.toString()
                closeKeyBord(edtSearch)
                hideShadowAndSearch(if(TextUtils.isEmpty(keyword)) "" else keyword!!)
                true}
                else->{
                    false
                }
            }
        }
        // Tapping the overlay dismisses the keyboard and the overlay without searching.
        shadowV.setOnClickListener {
            closeKeyBord(edtSearch)
            shadowV.visibility = View.GONE //隐藏蒙层
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps the bold tab in step with the swiped page and re-sends the current text, so
            // the newly shown page gets the keyword.
            override fun onPageSelected(position: Int) {
                currentPage = position
                selectTab(viewArray[position])
                dispatchKeyword(edtSearch.text.toString())

            }
        })
        mViewPager.adapter = pageAdapter
        // A limit equal to the page count (5) keeps every fragment retained while it is off
        // screen.
        mViewPager.offscreenPageLimit = viewArray.size

        edtSearch.addTextChangedListener(object : TextWatcher{
            // Every non-empty edit searches at once. Clearing the box returns early, so no event
            // is posted.
            override fun afterTextChanged(s: Editable?) {
                isTextChanged = true
                keyword = s.toString()
                if (TextUtils.isEmpty(keyword)) return
                hideShadowAndSearch(keyword!!)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Tab clicks go through selectTab, which moves the pager. The pager listener then updates
        // currentPage and dispatches.
        allTv.setOnClickListener{
            selectTab(allTv)
        }
        drugTv.setOnClickListener {
            selectTab(drugTv)
        }
        dataTv.setOnClickListener {
            selectTab(dataTv)
        }
        mechanismTv.setOnClickListener{
            selectTab(mechanismTv)
        }
        expertTv.setOnClickListener{
            selectTab(expertTv)
        }

        ivDelete.setOnClickListener {
            // The watcher sees empty text and returns, so clearing sends no event.
            edtSearch.setText("")
        }
        // Starts on the first tab, bolding it and showing pager item 0.
        selectTab(allTv)

    }

    /**
     * 选中Tab样式处理
     */
    private fun selectTab(textView: TextView){
        // Bolds the chosen label, sets the rest to normal and jumps the pager to the chosen index
        // without animation.
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        viewArray.forEachIndexed { index, tv ->
            if (textView!=tv)
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            else mViewPager.setCurrentItem(index,false)
        }
    }

    /**
     * 匹配关键词
     */
    override fun showAssociateWords(result: MutableList<AssociateWordBeen>, keywords: String) {

    }

    companion object {
        /**
         * Builds the intent from the application context but starts it on the context passed in.
         */
        fun start(mContext: Context){
            Intent(mContext.applicationContext,MultipleSearchActivity::class.java)
                .apply {
                    mContext.startActivity(this)
                }
        }
    }
}

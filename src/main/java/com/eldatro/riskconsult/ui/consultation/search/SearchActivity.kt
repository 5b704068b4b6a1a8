/*
 * Hosts a search screen where the text typed into edtSearch is passed to whichever fragment is
 * current: the shared SearchAllFragment or a SearchMoreFragment created for a head type. Picking
 * an item makes a marker fly along a curve to tvCheck. The item then joins selectList, whose size
 * tvCheck shows, while pendingList holds items still in flight so repeat taps on the same itemId
 * are ignored. Tapping tvRight copies the selected itemIds into the request built from the diagId
 * extra and sends it through the presenter. A successful result posts a MsgEvent on RxBus and
 * closes the screen.
 */
package com.eldatro.riskconsult.ui.consultation.search

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.entity.RQDiagBeen
import com.eldatro.riskconsult.ui.consultation.search.all.SearchAllFragment
import com.eldatro.riskconsult.ui.consultation.search.more.SearchMoreFragment
import com.eldatro.riskconsult.ui.fragment.search.entity.DataParentListener

import kotlinx.android.synthetic.main.activity_consultation_search.*

/**
 * 检索页面
 */
@SuppressLint("SetTextI18n")
class SearchActivity : BaseMVPActivity<SearchPresenterImpl>(), SearchContract.View {

    companion object {
        /**
         * The diagId extra set here is read lazily by diagId below and ends up in the submit
         * request.
         */
        fun start(context: Context, diagId: String) {
            val intent = Intent(context.applicationContext, SearchActivity::class.java)
            intent.putExtra("diagId", diagId)
            context.startActivity(intent)
        }
    }

    // Created once and returned from getPresenter, so the base class and the tvRight handler use
    // the same instance.
    private val mPresenter by lazy { SearchPresenterImpl(this) }
    override fun getLayoutId() = R.layout.activity_consultation_search
    override fun getPresenter() = mPresenter
    override fun initData() {

    }

    override fun showLoading(isLoading: Boolean) = if (isLoading) showLoading() else hideLoading()

    // Only success notifies RxBus listeners and finishes; on failure the screen and its selection
    // stay as they are.
    override fun onSubmitResult(success: Boolean) {
        if (success){
            RxBus.getInstance().post(MsgEvent(MsgEvent.TC_SEARCH_SEARCH))
            finish()
        }
    }

    // Null when the activity was started without the diagId extra.
    private val diagId by lazy { intent.getStringExtra("diagId") }

    // Reused on every switch back, so the fragment keeps its state; SearchMoreFragment is created
    // anew on each showMoreFragment call.
    private val searchAllFragment by lazy { SearchAllFragment.newInstance() }
    private var currentFragment : Fragment? = null

    // Latest text from edtSearch, read by refreshFragmentKeyWords and passed into each new
    // SearchMoreFragment.
    var keyWords: String? = ""
    // Confirmed selections; addItemWithAnimation checks it before adding, so an itemId it adds
    // appears once.
    val selectList by lazy { arrayListOf<DataParentListener>() }
    // Items whose fly-in has started but not ended, checked with selectList to block duplicate
    // taps.
    private val pendingList = arrayListOf<DataParentListener>()
    // The dialog's callback redraws the counter from selectList's size, in the same format used
    // when an animation ends.
    private val selectDialog by lazy { SelectDialog{ tvCheck.text = "${selectList.size}\n查看选择" } }

    // Built once; submit clears and refills its indexId list.
    private val rqDataParams by lazy { RQDiagBeen(diagId) }

    private val viewLocation = IntArray(2)
    // Measured on first use, during the first animation when tvCheck is laid out, then cached.
    private val endLocation by lazy { IntArray(2).apply { tvCheck.getLocationInWindow(this) } }
    // Subtracted from both end points so the path is measured relative to mRootView rather than
    // the window.
    private val parentLocation by lazy { IntArray(2).apply { mRootView.getLocationInWindow(this) } }
    // Buffer that getPosTan fills on each animation frame.
    private val currentPosition by lazy { FloatArray(2) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvRight.setOnClickListener {
            // Every tap rebuilds the ids in the request object from the current selection.
            rqDataParams.indexId.clear()
            selectList.forEach { rqDataParams.indexId.add(it.itemId) }
            getPresenter().submitDiag(rqDataParams)
            showLoading()
        }
        ivDelete.setOnClickListener {
            edtSearch.setText("")
        }
        tvCheck.setOnClickListener {
            // An empty selection shows a toast and never opens the dialog.
            if (selectList.isEmpty()){
                ToastUtils.getInstance().show("请选择资料！")
                return@setOnClickListener
            }
            with(selectDialog){
                show(supportFragmentManager, SelectDialog::class.java.simpleName)
            }
        }

        // Returning true consumes the search action even when the input is empty; other IME
        // actions return false and are handled as usual.
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWords = edtSearch.text.toString()
                if (TextUtils.isEmpty(keyWords)) {
                    ToastUtils.getInstance().show("请输入搜索内容！")
                    return@setOnEditorActionListener true
                }
                closeKeyBord(edtSearch)
                refreshFragmentKeyWords(this)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Searches on each edit while the field is non-empty; clearing it, for example through
        // ivDelete, sets keyWords to empty but starts no search.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                keyWords = edtSearch.text.toString()
                if (!TextUtils.isEmpty(keyWords)) {
                    refreshFragmentKeyWords(this@SearchActivity)
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int, p2: Int, p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int, p2: Int, p3: Int
            ) {

            }
        })

        // Shows the initial fragment; switchFragment also makes tvRight visible for it.
        switchFragment(vId = R.id.flContent, fragment = searchAllFragment)
    }

    /**
     * 将关键词交给当前显示的Fragment
     */
    private fun refreshFragmentKeyWords(activity: SearchActivity) {
        // Only the two known fragment types receive the keyword; with no current fragment or any
        // other type nothing happens.
        val fragment = activity.currentFragment
        if (fragment is SearchAllFragment) {
            fragment.search(activity.keyWords)
        } else if (fragment is SearchMoreFragment) {
            fragment.search(activity.keyWords)
        }
    }

    /**
     * 选中资料后沿曲线飞向查看按钮，结束时加入已选列表
     */
    @SuppressLint("SetTextI18n")
    fun addItemWithAnimation(data: DataParentListener, targetView: View) {
        // Returns before any view is created if the item is already selected or already flying.
        for (listener in selectList) {
            if (listener.itemId == data.itemId) return
        }
        for (listener in pendingList) {
            if (listener.itemId == data.itemId) return
        }
        pendingList.add(data)
        targetView.getLocationInWindow(viewLocation)
        val coverView = ImageView(this)
        coverView.setImageResource(R.mipmap.consultation_search_add)
        (mRootView as android.view.ViewGroup).addView(coverView, 76, 76)
        // Start is the centre of the tapped view: at window x 300, width 100, with the root at x
        // 0, startX is 350.
        val startX = (viewLocation[0] - parentLocation[0] + targetView.width / 2).toFloat()
        val startY = (viewLocation[1] - parentLocation[1] + targetView.height / 2).toFloat()
        // End is one fifth across tvCheck at its top edge: a 200 px wide tvCheck at x 800 gives
        // endX 840.
        val endX = (endLocation[0] - parentLocation[0] + tvCheck.width / 5).toFloat()
        val endY = (endLocation[1] - parentLocation[1]).toFloat()

        val path = Path()
        path.moveTo(startX, startY)
        // The control point sits at the horizontal midpoint and at the start height, so the marker
        // first moves sideways and then bends toward tvCheck.
        path.quadTo((startX + endX) / 2, startY, endX, endY)
        val pathMeasure = PathMeasure(path, false)
        //属性动画实现曲线运动
        val valueAnimator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener {
            val currentValue = it.animatedValue as Float
            pathMeasure.getPosTan(currentValue, currentPosition, null)
            coverView.translationX = currentPosition[0]
            coverView.translationY = currentPosition[1]
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {}

            override fun onAnimationCancel(p0: Animator?) {}

            override fun onAnimationStart(p0: Animator?) {}

            // Only at the end is the marker removed and the item moved from pendingList to
            // selectList, which updates the counter.
            override fun onAnimationEnd(p0: Animator?) {
                (mRootView as android.view.ViewGroup).removeView(coverView)
                pendingList.remove(data)
                selectList.add(data)
                tvCheck.text = "${selectList.size}\n查看选择"
            }
        })
        valueAnimator.start()
    }

    // Hides the previous fragment and shows or adds the new one in one transaction, so an already
    // added searchAllFragment is shown again instead of being added twice.
    fun switchFragment(vId:Int, fragment: Fragment){
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (fragment.isAdded()){
            currentFragment?.run{
                beginTransaction.hide(this).show(fragment)
            } ?: beginTransaction.show(fragment)
        } else {
            currentFragment?.run {
                beginTransaction.hide(this).add(vId, fragment)
            } ?: beginTransaction.add(vId, fragment)
        }
        currentFragment = fragment
        beginTransaction.commit()
        // tvRight, the submit action, is visible only while SearchAllFragment is current.
        if (currentFragment is SearchAllFragment){
            tvRight?.visibility = View.VISIBLE
        } else {
            tvRight?.visibility = View.GONE
        }
    }

    fun showMoreFragment(headType: Int){
        switchFragment(vId = R.id.flContent, fragment = SearchMoreFragment.newInstance(headType, keyWords))
    }

    override fun getBackClickListener() = View.OnClickListener {
        onBackPressed()
    }

    // From any fragment other than SearchAllFragment, back returns to it instead of closing the
    // screen.
    override fun onBackPressed() {
        if (currentFragment is SearchAllFragment) super.onBackPressed()
        else switchFragment(vId = R.id.flContent, fragment = searchAllFragment)
    }
}

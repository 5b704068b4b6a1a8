/*
 * Shows one college's details and lets the user follow or unfollow a master, join the college and
 * open the release screens. initView draws the layout under a transparent status bar, sizes the
 * toolbar and back icon by the status bar height, creates the CollegeController and asks the
 * presenter for the info of the id taken from the launching intent. The presenter answers through
 * showCollegeInfo, which refills typeList, feeds the controller, builds the tab pager and sets the
 * release button. Follow, unfollow and join requests go to the presenter, and its success
 * callbacks update the controller. On back, the join state goes back to the caller as a result.
 */
package com.eldatro.riskconsult.ui.college.collegedetails

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.dialog.PictureDialog
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.DynamicReleaseActivity
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen
import com.eldatro.riskconsult.ui.college.release.case_.ReleaseCaseActivity
import com.eldatro.riskconsult.ui.college.search.SearchActivity
import kotlinx.android.synthetic.main.college_activity_details.*

class CollegeDetailsActivity : BaseMVPActivity<CollegeDetailsPresenterImpl>(), CollegeDetailsContract.View {

    companion object {
        /**
         * Puts the id under the "collegeId" extra, which is the key collegeIdLazy reads back.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context.applicationContext, CollegeDetailsActivity::class.java)
                .putExtra("collegeId", id))
        }
    }

    override fun initInjector() {
    }

    override fun getPresenter() : CollegeDetailsPresenterImpl {
        // The lazy delegate builds the presenter on first use, so every call returns that same
        // instance.
        return presenterLazy.value
    }
    override fun getLayoutId(): Int {
        return R.layout.college_activity_details
    }

    private val presenterLazy = lazy {
        CollegeDetailsPresenterImpl(this)
    }

    private val collegeIdLazy = lazy {
        // Read on first access in initView. If the extra is missing this is null, and the !! there
        // throws.
        intent.getStringExtra("collegeId")
    }

    // Shared list of tabs. The pager adapter and the page listener both index it by page position,
    // so its order must match the pages.
    private val typeListLazy = lazy {
        arrayListOf<CollegeInfoBeen.CollegeTabBeen>()
    }

    val typeList: MutableList<CollegeInfoBeen.CollegeTabBeen>
        get() = typeListLazy.value

    // One dialog instance is reused for every show and dismiss. showLoading ignores its type and
    // str arguments.
    private val loadingDialogLazy = lazy {
        PictureDialog(this)
    }

    override fun showLoading(type: Int, str: String) {
        loadingDialogLazy.value.show()
    }

    override fun hideLoading() {
        loadingDialogLazy.value.dismiss()
    }

    fun unfollowMaster(userId: String) {
        getPresenter().unfollowMaster(userId)
    }

    fun followMaster(userId: String) {
        getPresenter().followMaster(userId)
    }

    fun joinCollege(collegeId: String) {
        getPresenter().joinCollege(collegeId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        //沉浸式状态栏
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        // Turning off fitsSystemWindows on the root child lets the layout extend under the status
        // bar, which the flags below make transparent.
        if (contentView.childCount > 0) {
            val childView = contentView.getChildAt(0)
            if (childView != null && childView is ViewGroup) {
                childView.fitsSystemWindows = false
            }
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        val typedArray =
            obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        //toolBar高度
        val actionBarSize = typedArray.getDimension(0,0f)
        //状态栏高度
        val tempIdentifier: Int = resources
            .getIdentifier("status_bar_height", "dimen", "android")
        // Status bar height comes from the platform dimen resource, or 0 if that resource is not
        // found.
        val statusBarHeight =
            if (tempIdentifier > 0) resources.getDimensionPixelSize(tempIdentifier) else 0
        typedArray.recycle()

        //重新设置控件高度
        val toolBarParam = toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // Example: an action bar of 168px plus a 72px status bar gives a 240px toolbar. The 72px
        // top padding below keeps its content out from under the status bar.
        toolBarParam.height = (actionBarSize + statusBarHeight).toInt()
        val finalTollBarParamHeight = toolBarParam.height

        toolbar.setPadding(0,statusBarHeight,0,0)
        toolbar.title = ""

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        //动态调整返回按钮高度
        val backStatusBarParam = ivSimulationBack.layoutParams as LinearLayout.LayoutParams
        // The back icon is given the full toolbar height and the same top padding, so it lines up
        // with the toolbar while the toolbar is still transparent.
        backStatusBarParam.height = finalTollBarParamHeight
        val horizontalPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
        ivSimulationBack.setPadding(horizontalPadding,statusBarHeight,horizontalPadding,0)
        ivSimulationBack.layoutParams = backStatusBarParam
        ivSimulationBack.setOnClickListener {
            onBackPressed()
        }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                // Alpha grows with the collapse offset over the distance between the header image
                // and the toolbar. Example: with a 600px image and a 240px toolbar the range is
                // 360px. An offset of -180 gives 0.5, so alpha is 127, and any offset beyond 360
                // gives a fully opaque 255.
                val finalToolBarHeight = Math.abs(ivBg.height - toolbar.height).toFloat()
                val finalOffset = Math.abs(i).toFloat()
                val alphaFloat = if (finalOffset <= finalToolBarHeight){finalOffset/finalToolBarHeight} else {1f}
                val alphaInt = (255*alphaFloat).toInt()
                val finalColor = Color.argb(alphaInt,117,161,243)
                toolbar.setBackgroundColor(finalColor)
            }
        })
        // Created before the info request is sent. Every later use goes through a safe call, so a
        // null controller makes those calls do nothing.
        controller = CollegeController(this)

        ivSearch.setOnClickListener {
            SearchActivity.start(this)
        }

        // An empty listener makes this layout clickable, so it consumes touches that would
        // otherwise reach the views beneath it.
        mConstraintLayout.setOnClickListener {  }

        showLoading()
        // The loading dialog stays up until showCollegeInfo hides it.
        getPresenter().requestCollegeInfo(collegeIdLazy.value!!)
    }

    override fun showCollegeInfo(collegeInfoBeen: CollegeInfoBeen) {
        // Clearing first means a repeated callback replaces the tabs instead of appending to them.
        typeList.clear()
        typeList.addAll(collegeInfoBeen.typeList)

        controller?.setData(collegeInfoBeen)

        //更新发表按钮状态
        if (typeList.isNotEmpty())
            // The pager opens on page 0, so the first tab decides the initial button state.
            updateReleaseButton(typeList[0],collegeInfoBeen.asPushCase, collegeInfoBeen.asMaster)

        mViewPager.adapter = CollegeDetailsPageAdapter(
            supportFragmentManager, typeList
            ,collegeInfoBeen.userId
            ,collegeInfoBeen.asMaster
            ,collegeInfoBeen.id
        )
        // A limit equal to the tab count keeps every page alive instead of recreating it on swipe.
        mViewPager.offscreenPageLimit = collegeInfoBeen.typeList.size
        mTabLayout.setupWithViewPager(mViewPager)

        //修改Tab样式
        if (mTabLayout.childCount > 0){
            // This walks TabLayout's internal views: child 0 is the tab strip, each tab is a
            // LinearLayout, and child 1 of a tab is its TextView. Only the first tab is styled
            // here, and the selection listener is added only if this path exists.
            val vgTab = mTabLayout.getChildAt(0) as LinearLayout?
            if (vgTab != null && vgTab.childCount > 0) {
                val vgTabChild = vgTab.getChildAt(0) as LinearLayout?
                if (vgTabChild != null){
                    if (vgTabChild.childCount > 1){
                        val tv = vgTabChild.getChildAt(1) as TextView?
                        if (tv != null){
                            tv.textSize = 15f
                            tv.setTextAppearance(this,R.style.CollegeDetailsTabTextSelect)
                            //设置tabLayout点击时的格式
                            mTabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
                                override fun onTabSelected(tab: TabLayout.Tab?) {
                                    if (tab == null) return
                                    mTabLayout.getChildAt(0).let {
                                        it as LinearLayout
                                        // The tab position is used as the child index inside the
                                        // strip, so each tab's text is restyled in place on select
                                        // and unselect.
                                        val tabView = it.getChildAt(tab.position)
                                        tabView as LinearLayout
                                        val tabChildren = tabView.getChildAt(1)
                                        tabChildren as TextView
                                        tabChildren.textSize = 15f
                                        tabChildren.setTextAppearance(this@CollegeDetailsActivity
                                            ,R.style.CollegeDetailsTabTextSelect)
                                    }
                                }

                                override fun onTabUnselected(tab: TabLayout.Tab?) {
                                    if (tab == null) return
                                    mTabLayout.getChildAt(0).let {
                                        it as LinearLayout
                                        val tabView = it.getChildAt(tab.position)
                                        tabView as LinearLayout
                                        val tabChildren = tabView.getChildAt(1)
                                        tabChildren as TextView
                                        tabChildren.textSize = 15f
                                        tabChildren.setTextAppearance(this@CollegeDetailsActivity
                                            ,R.style.CollegeDetailsTabTextNormal)
                                    }
                                }

                                override fun onTabReselected(tab: TabLayout.Tab?) {
                                }
                            })
                        }
                    }
                }
            }
        }
        hideLoading()

        //设置viewpager变化
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val tab = typeList[position]
                // Reads the flags from controller.info, which setData filled. It falls back to
                // false when the controller or its info is absent.
                val asPushCase = controller?.info?.asPushCase ?: false
                val asMaster = controller?.info?.asMaster ?: false
                updateReleaseButton(tab,asPushCase, asMaster)
            }
        })
    }

    private var controller : CollegeController? = null

    private fun updateReleaseButton(tab : CollegeInfoBeen.CollegeTabBeen,asPushCase : Boolean,asMaster : Boolean){
        // dataType 1 (case material) shows the button only if asPushCase is true. dataType 4 shows
        // it only if asMaster is true. Every other type hides it.
        if (tab.dataType == 1){
            //病例资料
            if (asPushCase) {
                tvRelease.visibility = View.VISIBLE
            } else {
                tvRelease.visibility = View.GONE
            }
        } else if (tab.dataType == 4){
            if (asMaster) {
                tvRelease.visibility = View.VISIBLE
            } else {
                tvRelease.visibility = View.GONE
            }
        } else {
            tvRelease.visibility = View.GONE
        }
        // The listener is replaced on each call, so it always captures the tab that is currently
        // shown.
        tvRelease.setOnClickListener {
            controller?.let {
                // A tap does nothing until the controller holds the college info.
                val info = it.info ?: return@let
                if (tab.dataType == 1){
                    ReleaseCaseActivity.start(this,info.id)
                } else if (tab.dataType == 4){
                    DynamicReleaseActivity.start(this)
                }
            }
        }
    }

    // Called by the presenter after a follow request succeeds, so the controller can update its
    // display.
    override fun onFollowSucceeded() {
        controller?.follow()
    }

    override fun onUnfollowSucceeded() {
        controller?.unfollow()
    }

    override fun showJoinState(joined: Boolean) {
        controller?.updateJoinState(joined)
    }

    override fun onBackPressed() {
        // Result code 9998 carries asJoin, which is false when the controller is null. It is set
        // before super.onBackPressed, because that call finishes the activity.
        setResult(9998,Intent().apply {
            putExtra("asJoin", controller?.asJoin ?: false)
        })
        super.onBackPressed()
    }
}

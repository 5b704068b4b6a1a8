/*
 * Hosts the app's six main tab pages in a non-swiping pager, draws the layout behind a transparent
 * status bar, and clears the cache once when its marker files are missing. Tabs are matched to
 * pager pages by their index in tabViewArray, and every tab change goes through selectTab.
 * Presenter results come back through the MainContract.View callbacks and are handed to
 * mainDialogManager, which collects them until dismissSplash sorts and shows its dialogs. An exam
 * starts in several steps: a dialog callback asks for permissions, the presenter checks whether
 * the exam is allowed, and showExamAllowed then opens it or shows a toast.
 */
package com.eldatro.riskconsult.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.utils.AppManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.BannerHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.adapter.PagerAdapterHome
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.NotOverConsultation
import com.eldatro.riskconsult.entity.commont.OverdueBeen
import com.eldatro.riskconsult.entity.request.RQHeartBeen
import com.eldatro.riskconsult.ui.college.home.CollegeHomeFragment
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.rtc.RTCActivity
import com.eldatro.riskconsult.ui.home.HomeFragment
import com.eldatro.riskconsult.ui.mine.MineFragment
import com.eldatro.riskconsult.ui.online.home.OnlineFragment
import com.eldatro.riskconsult.ui.qa.qaone.QAFragment
import com.eldatro.riskconsult.ui.risk.RiskTypeFragment
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamQuestionActivity
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File

class MainActivity : BaseMVPActivity<MainPresenterImpl>(), MainContract.View {

    /**
     * Set from showOverdue, true only when the overdue record's type equals 6.
     */
    var asExpert = false//是否是专家

    /**
     * Index into tabViewArray, and so into the pager. It must be 0 to 5, or the array lookup
     * throws.
     */
    private var showPosition: Int = 0
    private var bannerBeen: BannerBeen? = null

    override fun initInjector() {
    }

    private val mPresenter: MainPresenterImpl by lazy { MainPresenterImpl(this) }
    override fun getPresenter(): MainPresenterImpl = mPresenter

    /**
     * The order is tab1 to tab4, then tab6, then tab5. So tab6 opens page 4 (CollegeHomeFragment)
     * and tab5 opens page 5 (MineFragment), matching the order fragmentList is filled in initView.
     */
    private val tabViewArray: Array<View> by lazy { arrayOf<View>(tab1, tab2, tab3, tab4,tab6, tab5) }
    private val fragmentList by lazy { mutableListOf<Fragment>() }

    private val homeFragment by lazy { HomeFragment.newInstance() }

    /**
     * Uses the external cache directory when storage is mounted or built in, and the internal
     * cache directory otherwise.
     */
    private fun cachePath(): String =
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            externalCacheDir.path
        } else {
            cacheDir.path
        }//获取缓存路径

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Stops the first child of the content view from fitting system windows, so that together
        // with the flags below the layout extends under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup).let { contentView ->
                if ((contentView.childCount > 0) && (contentView.getChildAt(0) is ViewGroup)) {
                    (contentView.getChildAt(0) as? ViewGroup)?.fitsSystemWindows = false
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }
        }
        showPosition = intent.getIntExtra(SHOW_POSITION, 0)
        val path = "${cachePath()}/mark.txt"
        val file = File(path)
        val path2 = "${cachePath()}/mark2.txt"
        val file2 = File(path2)
        // The cache is cleared only while either marker is missing. Once both files exist, later
        // launches skip the clear until the cache directory loses them.
        if (!file.exists() || !file2.exists()) {
            mPresenter.clearCache(cachePath())
            file2.createNewFile()
            file.createNewFile()
        }
        fragmentList.add(homeFragment)
        fragmentList.add(RiskTypeFragment.newInstance())
        fragmentList.add(QAFragment.newInstance())
        fragmentList.add(OnlineFragment.newInstance())
        fragmentList.add(CollegeHomeFragment.newInstance())
        fragmentList.add(MineFragment.newInstance())
        mUnScrollViewPager.adapter = PagerAdapterHome(supportFragmentManager, fragmentList)
        // A limit equal to the page count keeps all six fragments alive instead of recreating them
        // when tabs switch.
        mUnScrollViewPager.offscreenPageLimit = fragmentList.size
        selectTab(tabViewArray[showPosition])

        mPresenter.fetchData()
        mPresenter.reportHeartBeat(RQHeartBeen("563", "4.3.8"))
        // A banner passed through start is handled right away, after the tabs are built.
        bannerBeen = intent?.getParcelableExtra("bannerBeen")
        bannerBeen?.let {
            BannerHelper.handleBannerClick(this, it)
        }

        mPresenter.loadNotice()
    }

    override fun showOverdue(been: OverdueBeen) {
        // The local flag comes from type, but the app-wide setting uses the record's asExpert
        // field, so the two are set from different fields.
        asExpert = been.type == 6
        LogUtils.e("type->${been.type}", "MainActivity")
        homeFragment.updateExpertState(asExpert)
        YSZKApp.setAsExpert(been.asExpert)
        mainDialogManager.onOverdue(been)

    }

    private val rxPermission by lazy { RxPermissions(this) }

    /**
     * Callbacks in order: give up the exam by submitting its answers, continue it after camera and
     * storage permissions are all granted, end the unfinished consultation, and open the RTC call.
     */
    private val mainDialogManager by lazy {
        // Built lazily on first use, so the presenter callbacks and dismissSplash share one
        // instance. The continue callback starts the exam check only if the request for all three
        // permissions reports granted.
        MainDialogManager(
            supportFragmentManager,
            { mPresenter.submitAnswer(it.id, it.groupCode) },
            { paper ->
                rxPermission.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .subscribe { granted -> if (granted) mPresenter.checkExamAllowed(paper) }
            },
            {
                mPresenter.endConsultation(RQSuggestBeen(it.id, "", 0));
                                         },
            { RTCActivity.start(this,it.id);}
        )
    }//各种弹窗管理类

    override fun dismissSplash() {
        // Dialogs are ordered before any is shown, so dialogs queued before the splash closes
        // appear in sorted order.
        mainDialogManager.sortDialogs()
        mainDialogManager.showDialog()
    }

    override fun showToast(msg: String?) {
        // A message that is only whitespace is dropped, but a message that passes is shown
        // untrimmed.
        val trimmed = msg?.trim()
        if (!TextUtils.isEmpty(trimmed)) {
            ToastUtils.getInstance().show(msg)
        }
    }

    override fun showBanners(banners: List<BannerBeen>) {
        if (banners.isNotEmpty()) {
            mainDialogManager.addBanners(banners)
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            // Other clicks are ignored.
            R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5,R.id.tab6 -> selectTab(view)
            else -> {
            }
        }
    }

    private var lastBackPressTime: Long = 0// 上次按下返回键的时间

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first press at time t shows the hint and stores t. A press at t+1500 ms
            // exits the app. A press at t+2500 ms shows the hint again and resets the time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                //2秒内起效，超时后重设时间
                ToastUtils.getInstance().show("再按一次退出")
                lastBackPressTime = System.currentTimeMillis()
            } else {
                AppManager.getInstance().exitApp()
            }
            // The back key is consumed in both branches, so the activity never finishes through
            // the default back handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused activity switches tabs from the new intent and falls back to the first tab when
        // no position is given.
        showPosition = intent?.getIntExtra(SHOW_POSITION, 0) ?: 0
        selectTab(tabViewArray[showPosition])
    }

    @SuppressLint("ResourceType")
    fun selectTab(view: View) {
        // Matching uses identity against tabViewArray, so a view outside the array is marked
        // selected but leaves the pager unchanged. The page switches without animation.
        view.isSelected = true
        for (i in tabViewArray.indices)
            if (tabViewArray[i] === view) mUnScrollViewPager.setCurrentItem(i, false)
            else tabViewArray[i].isSelected = false
    }

    override fun onMsgEvent(event: MsgEvent) {
        when (event.event) {
            MsgEvent.LOGIN_SUC -> {
                mPresenter.loadNotice()
                // After login the notices are reloaded and the first tab is shown.
                selectTab(tab1)
            }
            MsgEvent.PUSH_MSG -> {
                // Expects the event's adData entry to be a BannerBeen, otherwise the cast throws.
                val been = event["adData"] as BannerBeen
                mainDialogManager.showAd(been)
            }
            MsgEvent.PUSH_NOTIFI ->//显示红点
                msgHintView.visibility = View.VISIBLE
            MsgEvent.MSG_CHECK_BOTTOM_NA -> //隐藏红点
                msgHintView.visibility = View.GONE
            else -> {
            }
        }
    }

    override fun showUnfinishedConsultations(list: List<NotOverConsultation>) {
        // Stored on the dialog manager rather than shown here. Its end-consultation and RTC
        // callbacks act on these entries.
        mainDialogManager.notOverConsultations = list
    }

    override fun showUpdateInfo(info: UpdateInfo) {
        mainDialogManager.onUpdateInfo(info)
    }

    override fun showExamPaper(been: ExamPaperBeen) = mainDialogManager.onExamPaper(been)

    override fun showExamAllowed(allowExam: AllowExamBeen, examPaper: ExamPaperBeen) {
        // Last step of the exam flow. The paper is opened with isNote cleared, and a refusal shows
        // the server's reason instead.
        if (allowExam.asAllowExam) {
            examPaper.isNote = false
            ExamQuestionActivity.start(this, examPaper)
        } else ToastUtils.getInstance().show(allowExam.reason)
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getTitleText(): CharSequence = "MainActivity"


    companion object {
        private const val SHOW_POSITION = "showPosition"

        /**
         * Defaults open the first tab with no banner. The intent is built from the application
         * context, and the extras are read in initView and onNewIntent.
         */
        fun start(context: Context, position: Int = 0, been: BannerBeen? = null) {
            context.startActivity(Intent(context.applicationContext, MainActivity::class.java).apply {
                putExtra(SHOW_POSITION, position)
                putExtra("bannerBeen", been)
            })
        }
    }
}

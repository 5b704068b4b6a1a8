package com.eldatro.riskconsult.ui.score.mall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.GoodsBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.ScoreBeen
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog
import com.eldatro.riskconsult.ui.score.mall.covertrecord.CovertRecordActivity
import com.eldatro.riskconsult.utils.Constants
import com.eldatro.riskconsult.widget.CoustomScrollView

import kotlinx.android.synthetic.main.activity_shop_mall.*

/**
 * describe：积分商城
 */
class ShopMallActivity : BaseMVPActivity<ShopMallPresenterImpl>(), ShopMallContract.View {

    companion object {
        fun start(context: Context){
            // The intent names this activity through the application context, but the start itself
            // goes through the caller's context.
            context.startActivity(Intent(context.applicationContext,ShopMallActivity::class.java))
        }
    }

    override fun getPresenter() = mPresenter
    // Created lazily with this view on first access; getPresenter returns this same instance, so
    // the base class and this class share one presenter.
    private val mPresenter: ShopMallPresenterImpl by lazy { ShopMallPresenterImpl(this) }
    override fun getLayoutId(): Int
        = R.layout.activity_shop_mall
    // showGoods refills this list in place, then notifies the adapter, which was built with this
    // list.
    val dataList: MutableList<GoodsBeen> by lazy { arrayListOf<GoodsBeen>() }
    val adapter: GoodsAdapter by lazy { GoodsAdapter(this, dataList) }

    // Shown by showMessage with the presenter's message; its callback asks the presenter to check
    // for an update.
    private val versionDialog: ShopMallVersionDialog by lazy {
        ShopMallVersionDialog {
            mPresenter.checkUpdate()
        }
    }
    // Its callback calls onBackPressed, so closing the explanation leaves the page.
    private val explainDialog: ExplainDialog by lazy {
        ExplainDialog {
            onBackPressed()
        }
    }
    // Stays false until initView has started the first loads; onResume reads it.
    private var initialized = false

    override fun showGoods(list: List<GoodsBeen>) {
        // The explanation dialog opens on every goods load, including reloads after
        // COVERT_RECORD_FINISH, for as long as the stored flag reads false.
        if (!SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("areadyshow")) {
            explainDialog.show(supportFragmentManager, ExplainDialog::class.java.simpleName)
        }
        // Clearing before adding replaces the old goods rather than appending a second copy on
        // reload.
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // An empty list switches the status view to its empty state; any goods switch it back to
        // content.
        if (dataList.isEmpty())
            getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
    }

    // The right title button, labelled by getRightText, opens the exchange record page.
    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener {
            CovertRecordActivity.start(this)
        }

    @SuppressLint("SetTextI18n")
    override fun showScore(been: ScoreBeen) {
        // Both texts show the same curCoin value, one bare and one with a label.
        tvMaxScore.text = been.curCoin.toString()
        tvCurrentScore.text = "可用学分：${been.curCoin}"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is shut down after the base class has finished its own destroy steps.
        adapter.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Draw the layout behind a transparent status bar
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // Only the first child of the content frame is changed, and only if it is a ViewGroup, so
        // the layout starts at the top edge under the status bar.
        if (contentView.childCount > 0) {
            val childView = contentView.getChildAt(0)
            if (childView is ViewGroup) {
                childView.fitsSystemWindows = false
            }
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Size both placeholder views to the status bar height
        val statusParams = viewStatus.layoutParams
        val statusHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 0 px when the platform dimen isn't found, which collapses the placeholder.
        statusParams.height = if (statusHeightId > 0) resources.getDimensionPixelSize(statusHeightId) else 0
        viewStatus.layoutParams = statusParams
        val status1Params = viewStatus1.layoutParams
        val status1HeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        status1Params.height = if (status1HeightId > 0) resources.getDimensionPixelSize(status1HeightId) else 0
        viewStatus1.layoutParams = status1Params
        // Starts hidden to match the y <= 0 state, before any scroll event arrives.
        tvTitle2.alpha = 0f
        ivBg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ivBg.viewTreeObserver.removeGlobalOnLayoutListener(this)
                // Listener runs once, after the first layout pass, so ivBg has its real height
                // here; the fade spans the image height minus 200 px. If ivBg is 200 px or less,
                // headerHeight is zero or negative, the middle range is empty and any positive scroll shows
                // the bar fully opaque.
                val headerHeight = ivBg.height - 200
                // Assigning replaces any earlier listener, so only this fade logic reacts to
                // scrolling.
                mScrollView.scrollListener = (object : CoustomScrollView.ScrollViewListener {
                    @SuppressLint("ObsoleteSdkInt")
                    override fun onScrollChanged2(
                        scrollView: CoustomScrollView,
                        x: Int,
                        y: Int,
                        oldX: Int,
                        oldY: Int
                    ) {
                        when {
                            // At the top, or on a negative overscroll, every bar colour is fully
                            // transparent and the second title is hidden.
                            y <= 0 -> {
                                val argb = Color.argb(0, 117, 161, 243)
                                viewStatus1.setBackgroundColor(argb)
                                viewTitle.setBackgroundColor(argb)
                                tvTitle2.setBackgroundColor(argb)
                                tvTitle2.alpha = 0f
                            }
                            // The range excludes headerHeight itself, so y = headerHeight falls to
                            // the fully opaque branch. tvTitle2's own alpha isn't changed here; it
                            // keeps whichever value the last edge branch set.
                            y in 1 until headerHeight -> {
                                // Linear fade across the range: with headerHeight = 600 and y = 150, alpha
                                // = 0.25, so the alpha byte is 63 (0.25 * 255 truncated).
                                val alpha = y / headerHeight.toFloat()
                                val argb = Color.argb((alpha * 255).toInt(), 117, 161, 243)
                                viewStatus1.setBackgroundColor(argb)
                                viewTitle.setBackgroundColor(argb)
                                tvTitle2.setBackgroundColor(argb)
                            }
                            else -> {
                                // Past the fade range the bar is solid and the second title fully
                                // visible.
                                val argb = Color.argb(255, 117, 161, 243)
                                viewStatus1.setBackgroundColor(argb)
                                viewTitle.setBackgroundColor(argb)
                                tvTitle2.setBackgroundColor(argb)
                                tvTitle2.alpha = 1f
                            }
                        }
                    }
                })
            }
        })
        // A two-column grid with both scroll directions turned off, so the goods move only with
        // the outer mScrollView.
        mRecyclerView.layoutManager = object : GridLayoutManager(this,2){
            override fun canScrollVertically(): Boolean {
                return false
            }
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        mRecyclerView.adapter = adapter
        // Opens the exchange explanation in the shared web page.
        tvExplain.setOnClickListener {
            MultipleWebActivity.start(this, "兑换说明", Constants.WebUrl.exchangeExplainUrl)
        }
        // Set only after the first loads are started, so onResume skips checkAddressType on the
        // first start of the page.
        initialized = true
        //加载积分余额
        mPresenter.loadScore()
        //加载兑换商品列表
        mPresenter.loadGoodsList("563")
    }

    override fun getTitleText(): CharSequence?
        = "兑换商城"
    override fun getRightText(): CharSequence?
        = "兑换记录"

    // Every message the presenter sends is shown in the version dialog, with the message as its
    // text.
    override fun showMessage(message: String?) {
        versionDialog.show(supportFragmentManager,ShopMallVersionDialog::class.java.simpleName,message)
    }

    override fun showAddressTypeHint(show: Boolean) {
        // GONE rather than INVISIBLE, so the hint takes no space when hidden.
        ivHint2.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Runs only on resumes after initView, for example on returning from the record page.
        if (initialized)
            mPresenter.checkAddressType()
    }

    override fun onMsgEvent(msg: MsgEvent) {
        super.onMsgEvent(msg)
        when(msg.event){
            // Reloads both the score and the goods list so the page reflects a finished exchange.
            MsgEvent.COVERT_RECORD_FINISH->{
                //更新商城列表信息
                mPresenter.loadScore()
                mPresenter.loadGoodsList("563")
            }
        }
    }

    override fun showUpdateInfo(info: UpdateInfo) {
        // The dialog opens only when the reported version is greater than 563; its callback is
        // empty, so closing it starts nothing.
        if (563 < info.version)
            VersionInfoDialog{}.showDialog(
                supportFragmentManager, VersionInfoDialog::class.java.simpleName, info
            )
    }

    // The base empty hook is a no-op here; showGoods drives the status view itself.
    override fun showEmpty() = Unit
}

/*
 * Shows the learning-credit screen: the credit totals, today's earned credits and a list of
 * today's tasks whose clicks open the screen for each task type. The presenter's loadTasks runs on
 * every resume and on a REFRESH_SCORE event, and its result comes back through showTasks, which
 * refills the same dataList the adapter holds. The header is drawn under a transparent status bar,
 * with two spacer views sized to the status bar. Once the background image has been laid out, a
 * scroll listener fades in the title bar colour as the page scrolls.
 */
package com.eldatro.riskconsult.ui.score.task

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.TaskAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.TaskAllBeen
import com.eldatro.riskconsult.entity.commont.TaskBeen
import com.eldatro.riskconsult.ui.activity.FeedbackActivity
import com.eldatro.riskconsult.ui.activity.MultipleActivity
import com.eldatro.riskconsult.ui.activity.MultipleSearchActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.activity.MyGroupActivity
import com.eldatro.riskconsult.ui.activity.ScoreDetailsActivity
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.ui.online.livelist.LiveListActivity
import com.eldatro.riskconsult.ui.score.exam.MyExamActivity
import com.eldatro.riskconsult.ui.score.mall.ShopMallActivity
import com.eldatro.riskconsult.ui.smalltools.AssistantToolActivity
import com.eldatro.riskconsult.widget.CoustomScrollView
import kotlinx.android.synthetic.main.activity_score.*

class ScoreActivity : BaseMVPActivity<ScorePresenterImpl>(), ScoreContract.View {
    companion object{
        /**
         * Builds the intent with the application context, then starts it from the caller's
         * context.
         */
        fun start(context: Context){
            val intent = Intent(context.applicationContext,ScoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Created lazily with this view and handed to the base class through getPresenter, so there is
    // one presenter per activity.
    private val mPresenter: ScorePresenterImpl by lazy { ScorePresenterImpl(this) }

    // The adapter keeps this exact list instance, so showTasks clears and refills it rather than
    // replacing it.
    val dataList: MutableList<TaskBeen> by lazy { mutableListOf<TaskBeen>() }
    private val adapter: TaskAdapter by lazy {
        // Routes a tapped task by its taskType. Types 3, 14 and 15 open the main screen at index
        // 0, and 6 and 13 at index 2. Any type not listed, such as 1, 8 or 10, does nothing on
        // tap.
        TaskAdapter(this, dataList, onItemClick = { data, _ ->
            when (data.taskType) {
                2 -> MultipleSearchActivity.start(this)
                3,14,15-> MainActivity.start(this, 0)
                4 -> MultipleActivity.start(this, 12)
                5 -> AssistantToolActivity.launch(this)
                6,13 -> {
                    MainActivity.start(this, 2)
                }
                7 -> {
                    // The random v query value makes each opened URL differ; type 17 below opens
                    // its page without one.
                    MultipleWebActivity.start(this, "投稿须知", "https://manager.scoreportal.example/contributionNotice.html?v="+Math.random())
                }
                9->{
                    FeedbackActivity.start(this)
                }
                11 -> {
                    MultipleWebActivity.start(this, "纠错须知", "https://manager.scoreportal.example/correctNotice.html?v="+Math.random())
                }
                16->{
                    LiveListActivity.start(this)
                }

                17->{
                    MultipleWebActivity.start(this,"邀请使用","https://manager.scoreportal.example/inviteNotice.html")
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_score
    override fun getTitleText(): CharSequence? = "学习积分"

    override fun getPresenter(): ScorePresenterImpl = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //内容占满整个屏幕
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // Turns off fitsSystemWindows on the first child of the content root so the layout is not
        // padded below the status bar.
        if (contentView.childCount > 0) {
            val childView = contentView.getChildAt(0)
            if (childView is ViewGroup) {
                childView.fitsSystemWindows = false
            }
        }

        //沉浸式代码
        val decorView = window.decorView
        // Lets the layout extend under the status bar, which is then made transparent, while the
        // window still draws the system bar background.
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        //获取状态栏高度 并且对状态栏重新设置
        val params: ViewGroup.LayoutParams = viewStatus.layoutParams //取控件当前的布局参数
        //获取status_bar_height资源的ID
        var resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        params.height = if (resourceId > 0)
        { //根据资源ID获取响应的尺寸值
            resources.getDimensionPixelSize(resourceId)
        } else 0
        viewStatus.layoutParams = params //使设置好的布局参数应用到控件上

        // Gives the second spacer the same height; viewStatus1 is the one that takes the fading
        // colour in the scroll listener.
        val paramsTwo: ViewGroup.LayoutParams = viewStatus1.layoutParams //取控件当前的布局参数
        //获取status_bar_height资源的ID
        resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        paramsTwo.height = if (resourceId > 0) { //根据资源ID获取响应的尺寸值
            resources.getDimensionPixelSize(resourceId)
        } else 0
        viewStatus1.layoutParams = paramsTwo //使设置好的布局参数应用到控件上

        // The title text starts fully transparent and only becomes opaque once the header has been
        // scrolled past.
        tvTitle2.alpha = 0f
        ivBg.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first call, so the scroll listener is set up only once, after
                // ivBg has a real height.
                ivBg.viewTreeObserver.removeGlobalOnLayoutListener(this)
                //背景高度
                val headerHeight = ivBg.height - 200

                //顶部滑动监听
                mScrollView.scrollListener = (object :
                    CoustomScrollView.ScrollViewListener {
                    override fun onScrollChanged2(
                        scrollView: CoustomScrollView,
                        x: Int,
                        y: Int,
                        oldx: Int,
                        oldy: Int
                    ) {
                        // At the top (y at or below 0), the status spacer, title bar and title are
                        // all transparent and the title text is hidden.
                        if (y<=0){
                            val argb = Color.argb(0, 0x75, 0xA1, 0xF3)
                            viewStatus1.setBackgroundColor(argb)
                            viewTitle.setBackgroundColor(argb)
                            tvTitle2.setBackgroundColor(argb)
                            tvTitle2.alpha = 0f
                        }else if (1>y ||headerHeight<=y){
                            // Past the header (y at least headerHeight), the bar is fully opaque
                            // and the title text is shown.
                            val argb = Color.argb(255, 0x75, 0xA1, 0xF3)
                            viewStatus1.setBackgroundColor(argb)
                            viewTitle.setBackgroundColor(argb)
                            tvTitle2.setBackgroundColor(argb)
                            tvTitle2.alpha = 1f
                        }else{
                            // In between, opacity grows with scroll: with headerHeight 400 and y
                            // 100, scale is 0.25 and alpha is 63. The title text alpha is left as
                            // it was.
                            val scale = y.toFloat() / headerHeight
                            val alpha =(255 * scale).toInt()
                            val argb = Color.argb(alpha, 0x75, 0xA1, 0xF3)
                            viewStatus1.setBackgroundColor(argb)
                            viewTitle.setBackgroundColor(argb)
                            tvTitle2.setBackgroundColor(argb)
                        }
                    }
                })
            }
        })


        mRecyclerView.adapter = adapter


        // Shows 0 credits until the first showTasks call supplies the real value.
        showTodayScore(0)

        tvScoreExplain.setOnClickListener {
            MultipleWebActivity.start(this, "学分说明", "https://manager.scoreportal.example/creditExplain.html?v="+Math.random())
        }
        linearShopMall.setOnClickListener {
            ShopMallActivity.start(this)
        }
        linearExam.setOnClickListener {
            MyExamActivity.start(this)
        }
        linearGroup.setOnClickListener {
            MyGroupActivity.start(this)
        }

        tvScoreExplainDetails.setOnClickListener {
            ScoreDetailsActivity.start(this)
        }

    }

    fun showTodayScore(score: Int) {
        // Plain prefix, then the score plus unit in an orange-red colour span, so only the number
        // part is coloured.
        val ssb = SpannableStringBuilder()
        ssb.append("今日已累计 ")
            .append("$score" + "学分", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTodayScore.text = ssb
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the totals reflect work done on the screens opened from the
        // list.
        getPresenter().loadTasks()
    }

    override fun showTasks(result: TaskAllBeen) {
        // Fills the three score views from one response, then swaps in the full task list and
        // redraws the whole adapter.
        tvMaxScore.text = result.maxCoin.toString()
        tvCurrentScore.text = "可用学分：${result.curCoin}"
        showTodayScore(result.todayCoin)

        dataList.clear()
        dataList.addAll(result.userTodayCoinDetailList)
        adapter.notifyDataSetChanged()
    }

    // Does nothing, so an empty result leaves whatever list and scores were last shown.
    override fun showEmpty() {
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // Only REFRESH_SCORE triggers a reload here; other events are handled by the base class
        // alone.
        when (msgEvent.event) {
            MsgEvent.REFRESH_SCORE -> {
                getPresenter().loadTasks()
            }
        }
    }
}

/*
 * Shows an FDA query screen that pages five fragments, titled A, B, C, D and X, for one id taken
 * from the launching intent. It also keeps a trail of selected labels in sync with the other
 * screens through RxBus MsgEvent messages. The exitRequested flag ties the event handler and both
 * exit paths together, so each exit posts REMOVE_LAST at most once. When the activity is reused
 * through onNewIntent, the trail is cut back to a given position.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.FDAPageAdapter
import com.eldatro.riskconsult.base.activity.LableMVPActivity
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.FDASearchThreeContract
import com.eldatro.riskconsult.mvp.presenter.FDASearchThreePresenterImpl
import kotlinx.android.synthetic.main.activity_fda_search_three.*
import java.util.ArrayList

/**
 * @Description     FDA查询
 */
class FDASearchThreeActivity : LableMVPActivity<FDASearchThreePresenterImpl>(), FDASearchThreeContract.View {

    companion object {
        /**
         * Passes the label trail as a Serializable and the id under the keys "lableDataList" and
         * "id"; the adapter reads "id" back.
         */
        fun start(mContext: Context, lableDataList: ArrayList<LableBaseSelectBeen>, id: String){
            val intent = Intent(mContext.applicationContext, FDASearchThreeActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("lableDataList", lableDataList)
            bundle.putString("id", id)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }

    override fun getPresenter() = presenter
    /**
     * The JvmName keeps this property's generated getter from clashing with the getPresenter
     * override above.
     */
    @get:JvmName("lazyPresenter") private val presenter: FDASearchThreePresenterImpl by lazy {
        FDASearchThreePresenterImpl(this)
    }

    override fun initInjector() {}

    override fun getLayoutId(): Int = R.layout.activity_fda_search_three

    override fun getTitleText(): CharSequence? = "FDA查询"

    private val titleArray by lazy { arrayOf("A","B","C","D","X") }

    private val adapter by lazy {
        FDAPageAdapter(
            supportFragmentManager,
            intent?.extras?.getString("id") ?: "",
            titleArray
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewPager.adapter = adapter
        // Setting the limit to the page count, here 5, keeps every page's fragment alive while
        // swiping.
        mViewPager.offscreenPageLimit = titleArray.size
        mTabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * Becomes true once REMOVE_LAST has been received, so that leaving does not post a second one.
     */
    private var exitRequested = false

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.REMOVE_LAST -> {
                exitRequested = true
                lableList?.removeAt((lableList?.size ?: 1) - 1)
            }
            MsgEvent.FDA_ITEM_ONCLICK -> {
                val dataBeen = msgEvent.get("dataBeen") as MultipleTypeBeen
                // Skips the add when the item is already in the trail, so tapping the same item
                // again adds no duplicate.
                if (!lableList!!.contains(dataBeen)){
                    lableList?.add(dataBeen)
                }
                RichTextActivity.start(
                    this,
                    dataBeen.id,
                    8,
                    dataBeen.paragraphType,
                    lableList
                )
            }
        }
    }

    override fun onBackPressed() {
        if (!exitRequested){
            RxBus.getInstance().post(MsgEvent(MsgEvent.REMOVE_LAST))
        }
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            exitRequested = false
            val position = it.getIntExtra("position", 3)
            // filterIndexed builds a separate list first, so the removals below never change the
            // list being iterated. With five labels and the default position 3, the labels at
            // indexes 3 and 4 are removed and three remain.
            lableList?.filterIndexed { index, lableBaseSelectBeen ->
                index >= position
            }
                ?.forEach { item ->
                    lableList?.remove(item)
                }
            lableAdapter?.notifyDataChanged()
        }
    }

    override fun getBackClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            if (!exitRequested){
                RxBus.getInstance().post(MsgEvent(MsgEvent.REMOVE_LAST))
            }
            // Calls finish() directly rather than onBackPressed(), so REMOVE_LAST is not posted
            // twice.
            finish()
        }
    }

}

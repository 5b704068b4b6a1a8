/*
 * Shows one level of a category tree and lets the user walk down it. initView records the root
 * level at depth 2 in the position controller and asks the presenter for that level's items. The
 * presenter calls back into showLevels, which replaces the list, refreshes the adapter and hands
 * the items to the controller under their depth. A tap on an item with children loads the next
 * level into the same screen; a tap on any other item opens DetailsListActivity, and its result is
 * passed on to the controller.
 */
package com.eldatro.riskconsult.ui.college.level

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.college.detailslist.DetailsListActivity
import com.eldatro.riskconsult.ui.college.entity.LevelBeen
import kotlinx.android.synthetic.main.college_activity_level.*

class LevelActivity : BaseMVPActivity<LevelPresenterImpl>(), LevelContract.View {

    companion object{
        /**
         * Both extras are read back lazily by the activity under the same "typeId" and "title"
         * keys.
         */
        fun start(context: Context, typeId: String, title: String) {
            context.startActivity(Intent(context.applicationContext, LevelActivity::class.java).apply {
                putExtra("typeId", typeId)
                putExtra("title", title)
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.college_activity_level
    override fun getPresenter(): LevelPresenterImpl = mPresenter

    // Lazy, so the presenter is built on first use, in initView or getPresenter.
    private val mPresenter: LevelPresenterImpl by lazy { LevelPresenterImpl(this) }

    private val typeId by lazy { intent.getStringExtra("typeId") }
    private val title by lazy { intent.getStringExtra("title") }

    override fun getTitleText(): CharSequence? = title

    private val dataList: MutableList<LevelBeen> by lazy { mutableListOf<LevelBeen>() }
    // asSon decides the branch: true reloads this list with the item's children at the item's
    // depth and adds the item to the controller; false starts the details screen with request code
    // 9999 and the controller's JSON.
    private val adapter: LevelAdapter by lazy {
        LevelAdapter(this, dataList) {
            if(it.asSon){
                mPresenter.loadLevels(it.id, it.deep)
                positionController?.addLevel(it)
            }else{
                startActivityForResult(Intent(this, DetailsListActivity::class.java).apply {
                    putExtra("level", positionController?.dataToJson())
                    putExtra("dataType", it.dataType)
                    putExtra("typeId", it.id)
                    putExtra("lastName", it.name)
                    putExtra("title", title)
                }, 9999)
            }
        }
    }

    // Null until initView runs, and every call goes through ?. so any call made before then is
    // skipped.
    private var positionController : PositionController? = null

    override fun hideLoading() {}

    // The whole list is replaced rather than appended to, so only the current level's children are
    // shown; deep is the depth passed to loadLevels, such as 2 for the first load.
    override fun showLevels(result: List<LevelBeen>, deep: Int) {
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        positionController?.putLevelData(deep, result)
        if(dataList.isEmpty()) showEmpty() else showContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        positionController?.onActivityResult(requestCode, resultCode, data)
    }

    // Same refresh as showLevels, but nothing is stored in the position controller.
    fun setData(data: List<LevelBeen>) {
        dataList.clear()
        dataList.addAll(data)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()) showEmpty() else showContent()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        positionController = PositionController(this)
        // Depth 2 matches the first loadLevels call below, so the root entry and its children
        // share a depth.
        positionController?.addLevel(LevelBeen(deep = 2, name = intent.getStringExtra("title")))
        mRecyclerView.adapter=adapter
        mPresenter.loadLevels(typeId, 2)
    }
}

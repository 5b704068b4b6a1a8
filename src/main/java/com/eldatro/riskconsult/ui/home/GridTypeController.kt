/*
 * Backs the home screen's grid of entry tiles. The constructor creates a HomeGridAdapter over a
 * list owned here, sets its VIP flag from the host MainActivity, and attaches it to the
 * RecyclerView. setData refills that list, setAsExpert changes the VIP flag, and a tile click is
 * routed by its id to a screen. Tile id 0 shows a retract button, which sets the adapter's isMore
 * to false and hides itself again.
 */
package com.eldatro.riskconsult.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.HomeGridBeen
import com.eldatro.riskconsult.ui.activity.FDASearchOneActivity
import com.eldatro.riskconsult.ui.activity.FounExpertActivity
import com.eldatro.riskconsult.ui.activity.MechanismFundActivity
import com.eldatro.riskconsult.ui.activity.MultipleActivity
import com.eldatro.riskconsult.ui.activity.NormalValueActivity
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.ui.risk.RiskTypeActivity
import com.eldatro.riskconsult.ui.smalltools.AssistantToolActivity

class GridTypeController(private val mView: View,private val mFragment: HomeFragment) {

    private val mContext by lazy { mView.context!! }
    /**
     * The adapter is handed this list, so setData changes it in place for the adapter to see the
     * new tiles.
     */
    private val dataList = arrayListOf<HomeGridBeen>()
    lateinit var adapter: HomeGridAdapter

    init {
        // The fragment must be attached to a MainActivity, otherwise this cast throws.
        val asExpert = (mFragment.activity as MainActivity).asExpert
        adapter = HomeGridAdapter(context, dataList) { onGridItemClick(it) }
        adapter.showVip = asExpert
        mView.findViewById<RecyclerView>(R.id.rcvGrid).adapter = adapter
        // Retracting clears isMore and hides the button, and a later click on tile id 0 shows the
        // button again.
        mView.findViewById<TextView>(R.id.tvRetract).setOnClickListener {
            adapter.isMore = false
            it.visibility = View.GONE
        }
    }

    fun setAsExpert(isVip: Boolean) {
        adapter.showVip = isVip
        // A full refresh is used because the flag can change how any tile is drawn.
        adapter.notifyDataSetChanged()
    }

    /**
     * Several ids open MultipleActivity with their own type codes, for example id 4 passes 10 and
     * id 10 passes 3. Ids 13 and 14 open NormalValueActivity with 7 and 6. Any id not listed, such
     * as 18, only writes the log line.
     */
    fun onGridItemClick(homeGridBeen: HomeGridBeen) {
        LogUtils.e(homeGridBeen.id.toString(), "GridTypeController")
        when (homeGridBeen.id) {
            0 -> mView.findViewById<TextView>(R.id.tvRetract).visibility = View.VISIBLE
            1 -> {
                MultipleActivity.start(context, 0)
            }
            2 -> {
                MultipleActivity.start(context, 1)
            }
            3 -> {
                MultipleActivity.start(context, 2)
            }
            4 -> {
                MultipleActivity.start(context, 10)
            }
            5 -> {
                FounExpertActivity.start(context)
            }
            6 -> {
                MechanismFundActivity.startActivity(context)
            }
            7 -> {
                MultipleActivity.start(context, 11)
            }
            8 -> {
                MultipleActivity.start(context, 12)
            }
            9 -> {
                MultipleActivity.start(context, 13)
            }
            10 -> {
                MultipleActivity.start(context, 3)
            }
            11 -> {
                MultipleActivity.start(context, 4)
            }
            12 -> {
                AssistantToolActivity.launch(context)
            }
            13 -> {
                NormalValueActivity.start(context, 7)
            }
            14 -> {
                NormalValueActivity.start(context, 6)
            }
            15 -> {
                MultipleActivity.start(context, 18)
            }
            16 -> {
                RiskTypeActivity.start(context)
            }
            17 -> {
                FDASearchOneActivity.start(context)
            }
        }
    }

    fun setData(result: List<HomeGridBeen>) {
        dataList.clear()
        dataList.addAll(result)
        // All old tiles are dropped, so an empty result leaves the grid empty.
        adapter.notifyDataSetChanged()
    }

    val context get() = mContext

}

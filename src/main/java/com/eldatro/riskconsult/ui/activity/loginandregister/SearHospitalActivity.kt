/*
 * Lets the user search hospitals by name, page through the results and pick one. The chosen
 * hospital, or a typed name the user submits, is posted as a MsgEvent on RxBus and the screen
 * closes. Every search calls presenter.searchHospitals with a name and a page, and the results
 * arrive in showHospitals. current holds the next page to load and requestPage the page last asked
 * for, which lets showHospitals tell a fresh search from an appended page. Typing, the search key
 * and refresh all restart at page 1, while load-more reuses current.
 */
package com.eldatro.riskconsult.ui.activity.loginandregister

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.HospitalAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.mvp.contract.SearHospitalContract
import com.eldatro.riskconsult.mvp.presenter.SearHospitalPresenterImpl

class SearHospitalActivity : BaseMVPActivity<SearHospitalPresenterImpl>(), SearHospitalContract.View{
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,SearHospitalActivity::class.java))
        }
    }
    override fun getPresenter() = presenter
    /**
     * Created lazily with this activity as its view; getPresenter hands the same instance to the
     * base class.
     */
    @get:JvmName("lazyPresenter") private val presenter: SearHospitalPresenterImpl by lazy { SearHospitalPresenterImpl(this) }
    override fun getLayoutId(): Int
        = R.layout.activity_search_hospital
    private var name: String? = null
    /**
     * Next page to request. It starts at 1, goes back to 1 on each new search, and only
     * showHospitals moves it forward.
     */
    private var current = 1
    //最近一次请求的页码
    private var requestPage = 1
    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private val dataList:MutableList<HospitalBeen> by lazy { mutableListOf<HospitalBeen>() }
    /**
     * The click callback can pass null; null is ignored and any other item is returned through
     * selectHospital.
     */
    private val adapter: HospitalAdapter by lazy { HospitalAdapter(this,dataList){ been ->
        been?.let { selectHospital(it) }
    } }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val token = SharedPrefUtil.open("SharedPreferences_yszk").getString("token")
        // Logs only whether a token is stored, never its value.
        LogUtils.e("token->${if (TextUtils.isEmpty(token)) "empty" else "present"}","SearHospitalActivity")
        // Pull-down refresh is turned off, so the layout here drives only load-more.
        getRefreshLayout()?.setEnableRefresh(false)
        findViewById<RecyclerView>(R.id.mRecyclerView).run {
            adapter = this@SearHospitalActivity.adapter
        }
        findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false leaves every other action to
                // default handling.
                return when(actionId){
                    EditorInfo.IME_ACTION_SEARCH -> {
                        name = v.text.toString()
                        closeKeyBord(v)
                        current = 1
                        requestPage = current
                        presenter.searchHospitals(name,current)
                        true
                    }
                    else -> false
                }
            }
        })
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher{
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Each edit starts a page-1 search right away, so pressing search after typing
                // repeats the same query.
                name = s.toString()
                findViewById<TextView>(R.id.hintTv).text = "无相关医院，提交“$name”"
                // The submit-name hint is shown only while there is text to submit.
                findViewById<TextView>(R.id.hintTv).visibility = if (TextUtils.isEmpty(name))
                    View.GONE else View.VISIBLE
                current = 1
                requestPage = current
                presenter.searchHospitals(name,current)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextView>(R.id.hintTv).setOnClickListener {
            // The isEmpty check also rules out null before name!! below. The posted bean carries
            // only the typed name.
            if (!TextUtils.isEmpty(name)){
                val event = MsgEvent(MsgEvent.REGISTER_EDITTEXT_EDITABLE_NO)
                event.put("dataBeen",HospitalBeen(name = name!!))
                RxBus.getInstance().post(event)
                finish()
            }
        }
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // Clearing the text fires afterTextChanged, which hides the hint and searches with an
            // empty name.
            findViewById<EditText>(R.id.edtSearch).setText(null)
        }
        // First load runs with name still null, page 1.
        presenter.searchHospitals(name,current)
    }

    private fun selectHospital(been: HospitalBeen) {
        val event = MsgEvent(MsgEvent.REGISTER_EDITTEXT_EDITABLE_NO)
        event.put("dataBeen",been)
        RxBus.getInstance().post(event)
        finish()
    }

    override fun showMessage(msg: String?) {

    }

    override fun onRetry() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        requestPage = current
        presenter.searchHospitals(name,current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Sends current, which showHospitals has already advanced. If no page arrives, current
        // stays put and the next load-more asks for the same page again.
        requestPage = current
        presenter.searchHospitals(name,current)
    }

    /**
     * Example: page 1 with 20 items clears the list, fills it, sets current to 2 and reports more
     * to load. Page 2 with 7 items appends them, sets current to 3 and reports no more. An empty
     * page 1 shows the empty view and leaves current unchanged.
     */
    override fun showHospitals(list: List<HospitalBeen>) {
        if (requestPage == 1){
            dataList.clear()
            if (list.isEmpty()){
                showEmpty()
                getRefreshLayout()?.finishLoad(true,false)
                return
            }
        }
        current = requestPage + 1
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        getRefreshLayout()?.finishLoad(true,hasMore = list.size == 20)
    }

}

/*
 * Shows the consultation home as one RecyclerView list of mixed items and sends taps on those
 * items to other screens. lazyLoad and requestData both ask the lazily created presenter to load
 * the list, and showHomeList refills dataList in place. Tapping to suggest stores that bean in
 * currentData and then opens the suggestion dialog. The dialog's submit callback reads currentData
 * back, and onSuggestResult flags the same bean once the presenter reports success.
 */
package com.eldatro.riskconsult.ui.consultation.home.normal

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.expert.activity.ExpertListActivity
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeAdapter
import com.eldatro.riskconsult.ui.consultation.home.ConsultationSuggestDialog
import com.eldatro.riskconsult.ui.consultation.review.ReviewListActivity
import kotlinx.android.synthetic.main.tc_fragment_home_normal.*

class NormalUserFragment : BaseMVPFragment<NormalUserPresenterImpl>(),
    NormalUserContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { NormalUserPresenterImpl(this) }
    override fun getLayoutId() = R.layout.tc_fragment_home_normal

    companion object{
        fun newInstance(): Fragment =
            NormalUserFragment()
    }

    // The adapter gets this same list instance, so new data must go through clear and addAll on it
    // rather than through a new list.
    private val dataList: MutableList<Any> by lazy { arrayListOf<Any>() }
    private val adapter by lazy {
        ConsultationHomeAdapter(
            requireContext(),
            dataList,
            {
                // Types 1 and 2 match the HeadBeen ids built in NormalUserModelImpl; any other
                // type does nothing.
                when(it.type){
                    1->{
                        //会诊专家
                        ExpertListActivity.start(requireContext(),9999)
                    }
                    2->{
                        //会诊回顾
                        ReviewListActivity.start(requireContext())
                    }
                }
            },{
                //专家主页
                requireContext().let { context ->
                    val intent = Intent(context.applicationContext, ExpertHomeActivity::class.java)
                    val bundle = Bundle()
                    // The tapped item's userId travels to ExpertHomeActivity as the "userId"
                    // extra.
                    bundle.putString("userId", it.userId)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            },{bean, _ ->
                currentData = bean
                // currentData has to be set before show, because the dialog's submit callback
                // reads it.
                suggestDialog.show(childFragmentManager,ConsultationSuggestDialog::class.java.simpleName,false)
            }
        )
    }

    // This is assigned only by the adapter's suggest callback, so reading it before any suggest
    // tap throws UninitializedPropertyAccessException.
    private lateinit var currentData: ConsultationReviewBeen
    private val suggestDialog by lazy {
        ConsultationSuggestDialog { suggest ->
            val request = currentData.let { RQSuggestBeen(it.id).apply {
                msg = suggest
                resultType = 1
            } }
            // The outcome comes back through onSuggestResult.
            mPresenter.submitSuggest(request)
        }
    }

    fun requestData() {
        mPresenter.loadDataList()
    }

    override fun initData() {}

    override fun showLoading(isLoading: Boolean) = if (isLoading) showLoading() else hideLoading()

    override fun initView(view: View) {
        super.initView(view)
        // The adapter is first created here, after the view exists, so requireContext inside it is
        // valid.
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.loadDataList()
    }

    override fun onSuggestResult(result: Boolean) {
        // A false result leaves the bean unflagged and the list untouched.
        if (result){
            currentData.asComment = true
            adapter.notifyDataSetChanged()
        }
    }

    override fun showHomeList(result: List<Any>) {
        // Clearing first means an empty result leaves an empty list.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

}

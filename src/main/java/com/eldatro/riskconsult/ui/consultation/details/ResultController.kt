/*
 * Fills the consultation result section of the details screen from a ConsultationApplyInfoBeen and
 * wires its buttons back to the hosting DetailsActivity. The articles list is shared with
 * LearnDataAdapter, so setData and replaceArticles change it in place and then notify the adapter.
 * setData picks labels and visibility along two axes: whether the viewer is the expert (asExpert)
 * and whether the diagnosis status equals 2. The suggestion button opens
 * ConsultationSuggestActivity, and the result button calls submitSuggest on the activity.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen
import com.eldatro.riskconsult.ui.consultation.manager.LearnDataManagerActivity
import com.eldatro.riskconsult.ui.consultation.suggest.ConsultationSuggestActivity

class ResultController(private val mView: View, private val mActivity:DetailsActivity) {
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private val articles = mutableListOf<TCArticleBeen>()
    /**
     * The no-op callback means tapping an article does nothing in this section.
     */
    private var adapter = LearnDataAdapter(mActivity, articles, false) { _, _ -> }
    init {
        // The adapter is attached once at construction, and later updates only notify it.
        mView.findViewById<RecyclerView>(R.id.dataRecyclerView).adapter = adapter
    }

    /**
     * Clearing and refilling the list keeps the adapter's reference valid while the shown articles
     * are swapped without touching other views.
     */
    fun replaceArticles(data: List<TCArticleBeen>) {
        articles.clear()
        articles.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * 设置结果
     */
    fun setData(data: ConsultationApplyInfoBeen){
        // Experts always see the manage link, even when dataList is empty, and it opens the
        // manager with true.
        if (data.asExpert){
            mView.findViewById<TextView>(R.id.tvManager).text = "管理资料 >"
            mView.findViewById<TextView>(R.id.tvManager).setOnClickListener {
                LearnDataManagerActivity.start(mActivity, mActivity.id, true)
            }
        } else {
            // Non-experts see the link only when there is at least one data item, and it opens the
            // manager with false.
            if (data.dataList.isEmpty()){
                mView.findViewById<TextView>(R.id.tvManager).visibility = View.GONE
            } else {
                mView.findViewById<TextView>(R.id.tvManager).visibility = View.VISIBLE
            }
            mView.findViewById<TextView>(R.id.tvManager).text = "查看更多 >"
            mView.findViewById<TextView>(R.id.tvManager).setOnClickListener {
                LearnDataManagerActivity.start(mActivity, mActivity.id, false)
            }
        }
        // 当诊断状态为2时才展示
        if (data.diagStatus != 2) {
            mView.findViewById<CardView>(R.id.cardData).visibility = View.GONE
        } else {
            mView.findViewById<CardView>(R.id.cardData).visibility = View.VISIBLE
            // Articles are refreshed only for status 2, so for any other status the card is hidden
            // and the list keeps its previous contents.
            articles.clear()
            articles.addAll(data.dataList)
            adapter.notifyDataSetChanged()
        }
        // The whole section follows the same status-2 rule as the data card.
        mView.visibility = if (data.diagStatus == 2) View.VISIBLE else View.GONE
        mView.findViewById<TextView>(R.id.tvEvaluation).text = data.diagnoseComment
    mView.findViewById<TextView>(R.id.tvSuggest).setOnClickListener {
        // The result comes back to the activity's onActivityResult under request code 9998, and
        // the handler captures this data's id.
        mActivity.startActivityForResult(
            Intent(mActivity.applicationContext, ConsultationSuggestActivity::class.java)
            .putExtra("id", data.id), 9998)
    }
        mView.findViewById<TextView>(R.id.tvResult).setOnClickListener { mActivity.submitSuggest(data.asExpert, data.id) }
        // On the expert path the result button is always hidden, and the suggest button shows only
        // when diagnoseSuggest is empty and from is not 9999; for example, an empty suggestion
        // with from equal to 9999 shows the placeholder and no button.
        if (data.asExpert){
            mView.findViewById<TextView>(R.id.tvLearnSuggest).text = data.diagnoseSuggest
            mView.findViewById<TextView>(R.id.tvEvaluation).text = if(TextUtils.isEmpty(data.diagnoseComment))"暂无" else data.diagnoseComment
            mView.findViewById<TextView>(R.id.tvResult).visibility = View.GONE
            if (!TextUtils.isEmpty(data.diagnoseSuggest)){
                mView.findViewById<TextView>(R.id.tvSuggest).visibility = View.GONE
            } else {
                if (mActivity.from == 9999){
                    mView.findViewById<TextView>(R.id.tvSuggest).visibility = View.GONE
                    mView.findViewById<TextView>(R.id.tvLearnSuggest).text = if (TextUtils.isEmpty(data.diagnoseSuggest)) "暂无" else data.diagnoseSuggest
                } else {
                    mView.findViewById<TextView>(R.id.tvSuggest).visibility = View.VISIBLE
                }
            }
        } else {
            // This path mirrors the expert one with the roles swapped: the suggest button is
            // always hidden, and the result button shows only when diagnoseComment is empty and
            // from is not 9999.
            mView.findViewById<TextView>(R.id.tvLearnSuggest).text = if (TextUtils.isEmpty(data.diagnoseSuggest)) "暂无" else data.diagnoseSuggest
            mView.findViewById<TextView>(R.id.tvEvaluation).text = data.diagnoseComment
            mView.findViewById<TextView>(R.id.tvSuggest).visibility = View.GONE
            if (!TextUtils.isEmpty(data.diagnoseComment)){
                mView.findViewById<TextView>(R.id.tvResult).visibility = View.GONE
            } else {
                if (mActivity.from == 9999){
                    mView.findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                    mView.findViewById<TextView>(R.id.tvEvaluation).text = if (TextUtils.isEmpty(data.diagnoseComment)) "暂无" else data.diagnoseComment
                } else {
                    mView.findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                }
            }
        }
    }
}

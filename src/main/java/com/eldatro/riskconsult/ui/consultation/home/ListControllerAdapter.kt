/*
 * Builds the consultation home adapter from a ListController's shared state and wires its three
 * click callbacks: header clicks open a list screen by type, expert clicks open that expert's home
 * page, and review clicks open the suggestion dialog.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.HeadBeen
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen
import com.eldatro.riskconsult.ui.consultation.expert.activity.ExpertListActivity
import com.eldatro.riskconsult.ui.consultation.review.ReviewListActivity

class ListControllerAdapter : () -> ConsultationHomeAdapter {
    /**
     * Must be assigned, with its context and lazy list filled, before invoke runs.
     */
    lateinit var controller:ListController
    override fun invoke(): ConsultationHomeAdapter {
        val mContext = controller.mContext
        val value = controller.adapterLazy.value
        val onHeadClick: (HeadBeen) -> Unit = {
            when (it.type) {
                // Header types other than 1 and 2 fall through and do nothing.
                1 -> ExpertListActivity.start(controller.mContext, 9999)
                2 -> ReviewListActivity.start(controller.mContext)
            }
        }
        val onExpertClick: (ResExpertBeen) -> Unit = {
            val intent = Intent(controller.mContext.applicationContext, ExpertHomeActivity::class.java)
            val extras = Bundle()
            extras.putString("userId", it.userId)
            intent.putExtras(extras)
            controller.mContext.startActivity(intent)
        }
        // Stores the clicked review in the controller first, because the dialog call reads
        // isExpert back from it; the position is ignored.
        val onReviewClick: (ConsultationReviewBeen, Int) -> Unit = { data,_ ->
            controller.reviewData = data
            controller.suggestDialogLazy.value.show(
                controller.activity.supportFragmentManager,
                ConsultationSuggestDialog::class.java.simpleName,
                controller.reviewData.isExpert)
        }
        return ConsultationHomeAdapter(mContext,
            value,
            onHeadClick,
            onExpertClick,
            onReviewClick)
    }
}

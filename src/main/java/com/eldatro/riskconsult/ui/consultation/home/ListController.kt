/*
 * Shared holder of the host activity, context, lazy item list, suggestion dialog and the last
 * clicked review; every field is lateinit, so each must be set before it is read.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.content.Context
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen

class ListController {
    lateinit var activity:ConsultationHomeActivity
    lateinit var adapterLazy:Lazy<MutableList<Any>>
    lateinit var mContext: Context
    lateinit var reviewData: ConsultationReviewBeen
    lateinit var suggestDialogLazy:Lazy<ConsultationSuggestDialog>
}

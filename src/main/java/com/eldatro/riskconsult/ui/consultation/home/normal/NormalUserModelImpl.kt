/*
 * Builds the home list by combining two ConsultationApi requests with Observable.zip, which emits
 * once both have emitted, and flattens them into one ordered List<Any>. For example, two experts
 * and no reviews give [HeadBeen(1), expert, expert]. With no experts and one review, the list is
 * [HeadBeen(1), EmptyBeen, HeadBeen(2), review]. Suggestion submission passes straight through to
 * the api. Both paths hand their observable to subscribeOnScheduler with the caller's observer.
 */
package com.eldatro.riskconsult.ui.consultation.home.normal

import android.text.TextUtils
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.EmptyBeen
import com.eldatro.riskconsult.ui.consultation.entity.HeadBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.BiFunction

class NormalUserModelImpl : BaseModelImpl<ConsultationApi>(), NormalUserContract.Model {

    override val api by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }

    override fun loadHomeList(observer: Observer<BaseEntity<List<Any>>>) {
        Observable
            .zip(
                api.getDiagExperts(1, 1, 3),
                api.getMyReviews(1,3),
                BiFunction { experts: BaseEntity<BaseListBeen<ResExpertBeen>>,reviews: BaseEntity<BaseListBeen<ConsultationReviewBeen>> ->
                    val base = BaseEntity<List<Any>>()
                    // The combined status is copied from the experts response only; the reviews
                    // response adds only its records.
                    base.resCode = experts.resCode
                    base.errMsg = experts.errMsg
                    val list = arrayListOf<Any>()
                    list.add(HeadBeen(1,"会诊专家",R.mipmap.consultation_expert))
                    val expertList = experts.result?.records
                    // A null or empty expert page still keeps its heading, followed by an
                    // EmptyBeen.
                    if (expertList != null && expertList.isNotEmpty()){
                        expertList.forEach {
                            if (!TextUtils.isEmpty(it.adeptStr))
                                // Each comma-separated part is appended to typeList; for example,
                                // "a,b" adds "a" and then "b". An empty adeptStr adds nothing.
                                it.adeptStr.split(",").forEach { type ->
                                    it.typeList.add(type)
                                }
                        }
                        list.addAll(expertList)
                    }else{
                        list.add(EmptyBeen())
                    }
                    // Null or empty review records drop the whole section, heading included.
                    reviews.result?.records?.let { records ->
                        if (records.isNotEmpty()){
                            list.add(HeadBeen(2,"会诊回顾",R.mipmap.consultation_review))
                            list.addAll(records)
                        }
                    }
                    base.result = list
                    base
                }
            )
            .apply { subscribeOnScheduler(observer, this) }
    }

    override fun submitSuggest(observer: Observer<BaseEntity<Boolean>>, params: RQSuggestBeen) {
        subscribeOnScheduler(observer, api.submitSuggest(params))
    }

}

/*
 * Fetches consultation home data (permissions, banners and departments) through a lazily created
 * ConsultationApi, and hands each request with the caller's observer to subscribeOnScheduler. Only
 * the banner request is transformed. Before the observer receives it, each banner gets a display
 * status text and a background image derived from its status and diagStatus. In active-only mode
 * the list is also narrowed to consultations that are waiting or in progress.
 */
package com.eldatro.riskconsult.ui.consultation.home

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationBannerBeen
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCDepartmentBeen
import io.reactivex.Observer

class ConsultationHomeModelImpl : BaseModelImpl<ConsultationApi>(),
        ConsultationHomeContract.Model {
    /**
     * The service is created on first access, so no API instance is built until one of the load
     * methods runs.
     */
    override val api: ConsultationApi by lazy { NetManager.instance.create(ConsultationApi::class.java) }

    /**
     * 获取会诊权限
     */
    override fun loadPermission(observer: Observer<BaseEntity<PermissionResultBeen>>) {
        // The permission request is forwarded to subscribeOnScheduler unchanged.
        subscribeOnScheduler(
                observer = observer,
                observable = api.getPermissions()
        )
    }

    /**
     * 获取首页轮播列表
     */
    override fun loadBanners(observer: Observer<BaseEntity<MutableList<ConsultationBannerBeen>>>, onlyActive: Boolean) {
        // The map runs inside the stream, so every banner is decorated before the observer's
        // onNext, and the same entity is then emitted.
        subscribeOnScheduler(
                observer = observer,
                observable = api.getBanners()
                        .map{ entity ->
                            if(onlyActive) {
                                // On the active-only path the list is copied, every banner is
                                // decorated, and only banners with status 1 and diagStatus 0 or 1
                                // are kept. The filtered list replaces entity.result, and a null
                                // result stays null.
                                entity.result = entity.result?.toMutableList()?.also {
                                    it.forEach {
                                        // The when yields the status text, and its branches set
                                        // bgResId as a side effect. For example, status 1 with
                                        // diagStatus 1 gives 正在进行 with consultation_banner_bg_2.
                                        it.statusStr = when(it.status) {
                                            0 -> {
                                                it.bgResId = R.mipmap.consultation_banner_bg_0
                                                "申请中"
                                            }
                                            1 -> {
                                                when(it.diagStatus) {
                                                    0 -> {
                                                        it.bgResId = R.mipmap.consultation_banner_bg_3
                                                        "待会诊"
                                                    }
                                                    1 -> {
                                                        it.bgResId = R.mipmap.consultation_banner_bg_2
                                                        "正在进行"
                                                    }
                                                    // diagStatus 2 gets a label but no bgResId
                                                    // assignment, so that field keeps its existing
                                                    // value. Unknown codes get an empty label.
                                                    2 -> "已结束"
                                                    else -> ""
                                                }
                                            }
                                            -1 -> {
                                                it.bgResId = R.mipmap.consultation_banner_bg_1
                                                "已取消"
                                            }
                                            2 -> {
                                                it.bgResId = R.mipmap.consultation_banner_bg_4
                                                "已拒绝"
                                            }
                                            else -> ""
                                        }
                                    }
                                }?.filter {
                                    // Example: of banners with (status, diagStatus) pairs (1,0),
                                    // (1,2) and (0,0), only the first survives, labeled 待会诊.
                                    it.status == 1 && (it.diagStatus == 0 || it.diagStatus == 1)
                                }?.toMutableList()
                            } else {
                                // On the full-list path the banners are decorated in place in the
                                // original list, which is kept whole, including cancelled and
                                // rejected entries.
                                entity.result?.let {
                                    it.forEach {
                                        // This is the same mapping as in the active-only branch,
                                        // so any change to labels or backgrounds must be made in
                                        // both places.
                                        it.statusStr = when(it.status) {
                                            0 -> {
                                                it.bgResId = R.mipmap.consultation_banner_bg_0
                                                "申请中"
                                            }
                                            1 -> {
                                                when(it.diagStatus) {
                                                    0 -> {
                                                        it.bgResId = R.mipmap.consultation_banner_bg_3
                                                        "待会诊"
                                                    }
                                                    1 -> {
                                                        it.bgResId = R.mipmap.consultation_banner_bg_2
                                                        "正在进行"
                                                    }
                                                    2 -> "已结束"
                                                    else -> ""
                                                }
                                            }
                                            -1 -> {
                                                it.bgResId = R.mipmap.consultation_banner_bg_1
                                                "已取消"
                                            }
                                            2 -> {
                                                it.bgResId = R.mipmap.consultation_banner_bg_4
                                                "已拒绝"
                                            }
                                            else -> ""
                                        }
                                    }
                                }
                            }
                            // The original entity object is returned, now carrying the decorated
                            // or filtered result.
                            entity
                        }
        )
    }

    /**
     * The department request is forwarded unchanged, with no mapping step.
     */
    override fun loadDepartment(observer: Observer<BaseEntity<TCDepartmentBeen>>) {
        subscribeOnScheduler(
                observer = observer,
                observable = api.getDepartments()
        )
    }
}

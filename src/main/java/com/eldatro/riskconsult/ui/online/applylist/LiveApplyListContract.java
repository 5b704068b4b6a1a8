/*
 * MVP contract for a paged LiveApplyBeen list, nested in a final class rather than an interface.
 */
package com.eldatro.riskconsult.ui.online.applylist;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.LiveApplyBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 报名列表
 */
public final class LiveApplyListContract {
    public interface Model extends BaseContract.BaseModel {
        void loadApplyList(@NotNull Observer<BaseEntity<BaseListBeen<LiveApplyBeen>>> observer, int page);
    }

    public interface View extends BaseContract.BaseView {
        /**
         * Takes a plain List, whereas loadApplyList delivers a BaseListBeen inside BaseEntity, so
         * whatever connects them has to pull the list out.
         */
        void showApplyList(@NotNull List<LiveApplyBeen> allApplyLiveBeens);
    }

    public interface Presenter extends BaseContract.BasePresenter {

    }
}

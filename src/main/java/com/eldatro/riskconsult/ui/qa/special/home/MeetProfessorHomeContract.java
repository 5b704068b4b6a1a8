package com.eldatro.riskconsult.ui.qa.special.home;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Expert home page contract with explicit follow-state calls.
 */
public interface MeetProfessorHomeContract {

    interface View extends BaseContract.BaseView {
        /** 已关注 (not the base loading hooks, which every request's completion calls) */
        void showFollowed();
        /** 未关注 */
        void showUnfollowed();
        /** 显示数据 */
        void showExpertInfo(@NotNull EexpertInfoBeen eexpertInfo);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    /**
     * Following and unfollowing are separate calls keyed by expertId, and both return an untyped
     * body.
     */
    interface Model extends BaseContract.BaseModel {
        /** 获取专家信息 */
        void getExpertInfo(@NotNull Observer<BaseEntity<EexpertInfoBeen>> observer, @NotNull String id);
        //提交订阅
        void followExpert(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String expertId);
        //取消订阅
        void cancelFollowExpert(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String expertId);
    }
}

/*
 * MVP contract for searching groups by name, one page at a time, and applying to join one, with
 * the outcome and the group code reported to the View.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.GroupBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 申请加群契约
 */
public interface ApplyGroupContract {
    interface View extends BaseContract.BaseView {
        void showGroups(@NotNull List<GroupBeen> groups);
        /**
         * groupCode is the group that was applied to, passed back unchanged; it is non-null.
         */
        void onJoinResult(boolean success, @NotNull String groupCode);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The result arrives wrapped in BaseEntity and BaseListBeen, while showGroups takes a bare
         * List, so both layers must be unwrapped before the View sees it.
         */
        void loadGroups(@NotNull Observer<BaseEntity<BaseListBeen<GroupBeen>>> observer, int page, @NotNull String groupName);
        void joinGroup(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String groupId);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Takes a groupCode, while the Model's joinGroup calls its argument groupId.
         */
        void applyToGroup(@NotNull String groupCode);
        void loadGroupList(int page, @NotNull String word);
    }
}

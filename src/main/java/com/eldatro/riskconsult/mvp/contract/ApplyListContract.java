/*
 * MVP contract for paging through a group's join applications and approving or rejecting them in
 * batches, with each result reported against a list position.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MemberBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 申请列表契约
 */
public interface ApplyListContract {
    interface View extends BaseContract.BaseView {
        void showApplyList(@NotNull List<MemberBeen> members);
        /**
         * Both result callbacks pair the success flag with an int position, matching the position
         * argument of approveMembers and rejectMembers.
         */
        void onAgreeResult(boolean success, int position);
        void onRejectResult(boolean success, int position);
    }

    interface Model extends BaseContract.BaseModel {
        void loadApplyList(@NotNull Observer<BaseEntity<BaseListBeen<MemberBeen>>> observer, @NotNull String groupId, int page);
        /**
         * Takes a list of ids, so several applications can be handled in one call; nothing in the
         * signature stops the list from being empty.
         */
        void agreeApply(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull List<String> ids);
        void rejectApply(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull List<String> ids);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadMembers(@NotNull String groupCode, int page);
        void approveMembers(@NotNull List<String> params, int position);
        void rejectMembers(@NotNull List<String> params, int position);
    }
}

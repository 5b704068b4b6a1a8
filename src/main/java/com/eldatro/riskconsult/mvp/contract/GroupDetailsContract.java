/*
 * Declares the roles for a group details screen: reading the group, its members, the current
 * user's standing and a paged ranking, plus actions that return only a Boolean. Every Model call
 * takes an RxJava Observer of BaseEntity. Presenter methods name the key groupCode and Model
 * methods name it groupId; both are plain Strings.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.GroupDetailsBeen;
import com.eldatro.riskconsult.entity.commont.GroupMemberRankBeen;
import com.eldatro.riskconsult.entity.commont.GroupMyInfoBeen;
import com.eldatro.riskconsult.entity.commont.MemberBeen;
import com.eldatro.riskconsult.entity.request.RQGroupNoticeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GroupDetailsContract {
    interface Model extends BaseContract.BaseModel {
        void loadGroupMembers(@NotNull final Observer<BaseEntity<BaseListBeen<MemberBeen>>> observer,
                              @NotNull final String groupId);

        /**
         * exitGroup, addActiveScore and modifyGroup return only a Boolean in BaseEntity, so the
         * view learns success or failure and nothing else.
         */
        void exitGroup(@NotNull final Observer<BaseEntity<Boolean>> observer,
                       @NotNull final String groupId);

        void loadMyGroupInfo(@NotNull final Observer<BaseEntity<GroupMyInfoBeen>> observer,
                             @NotNull final String groupId);

        /**
         * Unlike exit and modify, addActiveScore has no result callback of its own in the View, so
         * its Boolean reply cannot reach the View through this contract.
         */
        void addActiveScore(@NotNull final Observer<BaseEntity<Boolean>> observer,
                         @NotNull final String groupId);

        void modifyGroup(@NotNull final Observer<BaseEntity<Boolean>> observer,
                           @NotNull final RQGroupNoticeBeen groupNoticeBeen);


        /**
         * This is the only paged load here. showMemberRank receives a bare List, while
         * loadGroupMembers' result reaches showGroupMembers still inside its BaseListBeen.
         */
        void loadMemberRank(@NotNull final Observer<BaseEntity<BaseListBeen<GroupMemberRankBeen>>> observer,
                            @NotNull final String groupId, final int page);

        void loadGroupDetails(@NotNull final Observer<BaseEntity<GroupDetailsBeen>> observer,
                              @NotNull final String groupId);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadGroupDetails(@NotNull String groupCode);
        void loadMembers(@NotNull String groupCode);
        void loadMyInfo(@NotNull String groupCode);
        void exitGroup(@NotNull String groupCode);
        void modifyGroup(@NotNull RQGroupNoticeBeen params);
        void loadMemberRank(@NotNull String groupCode, int page);
        void addActiveScore(@NotNull String groupCode);

    }

    interface View extends BaseContract.BaseView {
        void showMemberRank(@NotNull final List<GroupMemberRankBeen> body);

        /**
         * b carries the Boolean from modifyGroup's BaseEntity. Because it is a primitive it cannot
         * hold a missing value, so a null reply body has to be mapped to true or false before this
         * is called.
         */
        void showModifyResult(final boolean b);

        void showGroupDetails(@NotNull final GroupDetailsBeen body);

        void showMyGroupInfo(@NotNull final GroupMyInfoBeen body);

        void showGroupMembers(@NotNull final BaseListBeen<MemberBeen> body);

        /**
         * The same primitive rule applies to exitGroup's Boolean.
         */
        void showExitResult(final boolean b);
    }
}

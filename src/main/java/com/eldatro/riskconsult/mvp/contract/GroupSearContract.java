/*
 * Declares the roles for finding people to invite into a group and inviting them one row at a
 * time. The Presenter's searchMembers corresponds to the Model's searchInvitees. Its inviteMember
 * adds a list position that the Model's inviteMember does not take, and that position comes back
 * through showInviteResult.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.GroupSearchMemberBeen;
import com.eldatro.riskconsult.entity.request.RQInvitationMemeberBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GroupSearContract {
    interface Model extends BaseContract.BaseModel {
        void inviteMember(@NotNull final Observer<BaseEntity<Boolean>> observer,
                          @NotNull final RQInvitationMemeberBeen body);

        /**
         * Results are GroupSearchMemberBeen rather than MemberBeen and arrive paged inside
         * BaseListBeen, while showInviteeList takes the bare List.
         */
        void searchInvitees(@NotNull final Observer<BaseEntity<BaseListBeen<GroupSearchMemberBeen>>> observer,
                            @NotNull final String groupId, @NotNull final String search, final int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void searchMembers(@NotNull String groupCode, @NotNull String keyWords, int page);
        void inviteMember(@NotNull RQInvitationMemeberBeen params, int position);

    }

    interface View extends BaseContract.BaseView {
        void showInviteResult(final boolean b, final int position);

        void showInviteeList(@NotNull final List<GroupSearchMemberBeen> members);
    }
}

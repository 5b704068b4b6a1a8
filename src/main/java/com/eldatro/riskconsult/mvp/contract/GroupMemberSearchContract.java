/*
 * Declares the roles for a member search screen whose rows can be modified or removed. Each result
 * comes back to the View with the row position that the Presenter was given.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MemberBeen;
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * These are the same modify and remove calls as GroupMemberListContract, but the member list comes
 * from searchMembers instead of loadMembers.
 */
public interface GroupMemberSearchContract {
    interface Model extends BaseContract.BaseModel {
        void modifyMember(@NotNull final Observer<BaseEntity<Boolean>> observer,
                       @NotNull final RQModifyMemeberBeen body);

        /**
         * The position the Presenter takes is not passed to this call, so the Presenter side has
         * to hold it until this observer fires and then hand it to showRemoveResult.
         */
        void removeMember(@NotNull final Observer<BaseEntity<Boolean>> obserber,
                          @NotNull final RQModifyMemeberBeen body);

        /**
         * Results are paged by page, and search must be non-null. The BaseListBeen in the reply
         * has to be unwrapped to the plain List that showSearchResults takes.
         */
        void searchMembers(@NotNull final Observer<BaseEntity<BaseListBeen<MemberBeen>>> obserber,
                           @NotNull final String groupId, @NotNull final String search, final int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void searchMembers(@NotNull String groupCode, @NotNull String name, int page);
        void removeMember(@NotNull RQModifyMemeberBeen params, int position);
        void modifyMember(@NotNull RQModifyMemeberBeen params, int position);

    }

    interface View extends BaseContract.BaseView {
        void showModifyResult(final boolean b, final int position);

        void showRemoveResult(final boolean b, final int position);

        void showSearchResults(@NotNull final List<MemberBeen> lixts);
    }
}

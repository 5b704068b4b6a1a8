/*
 * Declares the roles for a paged, searchable list of group members, each row with modify and
 * remove actions. Presenter actions take a list position that the Model requests lack. View result
 * callbacks return that position, so each outcome can be applied to the row it came from.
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

public interface GroupMemberListContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * The request carries no list position, yet showModifyResult needs one. The caller must keep
         * the row's position until the observer fires.
         */
        void modifyMember(@NotNull final Observer<BaseEntity<Boolean>> observer,
                       @NotNull final RQModifyMemeberBeen body);

        void removeMember(@NotNull final Observer<BaseEntity<Boolean>> observer,
                          @NotNull final RQModifyMemeberBeen body);

        void loadMembers(@NotNull final Observer<BaseEntity<BaseListBeen<MemberBeen>>> observer,
                         @NotNull final String groupId, @NotNull final String search, final int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void searchMembers(@NotNull String groupCode, @NotNull String name, int page);
        void removeMember(@NotNull RQModifyMemeberBeen params, int position);
        void modifyMember(@NotNull RQModifyMemeberBeen params, int position);

    }

    interface View extends BaseContract.BaseView {
        void showModifyResult(final boolean b, final int position);

        /**
         * Removal uses the same position rule as modify. If several removals are pending, earlier
         * ones can shift the rows that later positions point at.
         */
        void showRemoveResult(final boolean b, final int position);

        void showMembers(@NotNull final List<MemberBeen> body);
    }
}

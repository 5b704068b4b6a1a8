package com.eldatro.riskconsult.ui.score.exam.member.addmember;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.RQInvitationMemberBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SearchMemberBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AddMemberContract {

    interface View extends BaseContract.BaseView {

        void showSearchResults(@NotNull List<SearchMemberBeen> list);

        /**
         * The flag is the invite outcome for the row at position, in the same shape as
         * MemberManagerContract.onDeleteResult.
         */
        void onInviteResult(boolean success, int position);

        /**
         * The page asked for did not load, so a later load-more asks for it again.
         */
        void onSearchFailed(int page);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Only keyword may be null. Results come back one page at a time, chosen by page_index.
         */
        void searchMembers(@NotNull Observer<BaseEntity<BaseListBeen<SearchMemberBeen>>> observer, @NotNull String groupCode, @NotNull String examId, int page_index, @Nullable String keyword);

        void inviteMember(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQInvitationMemberBeen t);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void inviteMember(@NotNull RQInvitationMemberBeen been, int position);

        void searchMember(@NotNull String groupCode, @NotNull String examId, int page, @Nullable String keyword);
    }
}

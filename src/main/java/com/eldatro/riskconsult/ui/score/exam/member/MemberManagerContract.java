/*
 * Declares the MVP roles for listing and deleting exam members. Members are fetched per exam and
 * group, a page at a time and with an optional keyword, and arrive through an RxJava Observer as a
 * BaseListBeen inside a BaseEntity. A deletion reports its Boolean outcome the same way.
 */
package com.eldatro.riskconsult.ui.score.exam.member;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamMemberBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MemberManagerContract {

    interface View extends BaseContract.BaseView {

        void showMembers(@NotNull List<ExamMemberBeen> list);

        /**
         * Carries a row position next to the outcome. The Model's deleteMember takes only the id,
         * so the position exists only on the presenter and view side.
         */
        void onDeleteResult(boolean success, int position);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Only keyword may be null. The examId and groupCode must always be given.
         */
        void loadMembers(@NotNull Observer<BaseEntity<BaseListBeen<ExamMemberBeen>>> observer, @NotNull String examId, @NotNull String groupCode, int page_index, @Nullable String keyword);

        void deleteMember(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadMembers(@NotNull String examId, @NotNull String groupCode, int page, @Nullable String keyword);

        void deleteMember(@NotNull String id, int position);
    }
}

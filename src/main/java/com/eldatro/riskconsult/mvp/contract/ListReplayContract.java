/*
 * Declares the roles for a reply thread: paged replies from the server, deleting a reply or the
 * head item, and a locally kept draft. The draft calls use DraftBeen from the lib_sqlite package.
 * Their observers receive a String or a DraftBeen directly instead of a BaseEntity, unlike the
 * server calls.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ListReplayContract {
    interface Model extends BaseContract.BaseModel {

        /**
         * The observer receives a plain String, and no View method takes that String, so this
         * contract gives the View no way to hear the save result.
         */
        void saveDraft(@NotNull final Observer<String> observer,
                    @NotNull final DraftBeen body);

        /**
         * questionId and answerId are required non-null strings, and page is a primitive int.
         */
        void loadReplies(@NotNull final Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>> observer,
                    @NotNull final String questionId,
                    @NotNull final String answerId,
                    final int page);

        /**
         * Only the id is sent. The isHead flag from the Presenter's deleteReply is not part of
         * this call, so the Presenter side has to keep it until the reply arrives and then pass it
         * to showDeleteResult.
         */
        void deleteReply(@NotNull final Observer<BaseEntity<Boolean>> observer,
                    @NotNull final String id);

        void loadDraft(@NotNull final Observer<DraftBeen> observer,
                    @NotNull final String id);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadReplies(@NotNull String questionId, @NotNull String answerId, int page);
        void deleteReply(@NotNull String id, boolean isHead);
        void loadDraft(@NotNull String id);
        void saveDraft(@NotNull DraftBeen data);

    }

    interface View extends BaseContract.BaseView {

        void showDraft(@NotNull final DraftBeen body);

        /**
         * isHead lets this one method report both deleting the head comment and deleting a reply,
         * so the view must branch on it.
         */
        void showDeleteResult(final boolean b, final boolean isHead);

        void showReplies(@NotNull final List<AnswerReplayBeen2> list);
    }
}

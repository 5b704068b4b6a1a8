/*
 * Declares the roles for a paged list of MeetProfessorHomeHeadPageBeen items, question skipping
 * and voice-time submission. The Model calls have the same shapes as in
 * MeetProfessorHomeHeadPageContract, except for the list load.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen;
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MeetProfessorHomeReplyContract {
    interface Model extends BaseContract.BaseModel {

        /**
         * As in the head-page contract, this Boolean reply has no View callback.
         */
        void saveVoiceTimes(@NotNull final Observer<BaseEntity<Boolean>> observer,
                            @NotNull final VoiceTimesBeen body);

        /**
         * This uses the same order as the head page call, typeCode before page, but takes no
         * userId.
         */
        void loadReplyPages(@NotNull final Observer<BaseEntity<BaseListBeen<MeetProfessorHomeHeadPageBeen>>> observer,
                            final int typeCode, final int page);

        /**
         * BaseEntity<Object> carries no typed payload. onQuestionSkipped reports only the position
         * the Presenter received, not data from the reply.
         */
        void skipQuestion(@NotNull final Observer<BaseEntity<Object>> observer,
                          @NotNull final String questionId);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * This contract calls it position where the head-page contract calls it index; in both, it
         * is the int that comes back through onQuestionSkipped.
         */
        void skipQuestion(@NotNull String id, int position);
        void submitVoiceTimes(@NotNull VoiceTimesBeen params);
        void loadReplyPages(int typeCode, int page);

    }

    interface View extends BaseContract.BaseView {
        void showReplyPages(@NotNull final List<MeetProfessorHomeHeadPageBeen> list);

        void onQuestionSkipped(final int position);

    }
}

/*
 * Declares the roles for a user's paged head-page items, skipping a question, and submitting voice
 * times. skipQuestion's observer receives BaseEntity<Object>, so its payload has no specific type.
 * The Presenter's extra index is returned through onQuestionSkipped so the row can be located.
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

public interface MeetProfessorHomeHeadPageContract {
    interface Model extends BaseContract.BaseModel {

        /**
         * The order is typeCode then page, both ints, so swapping them compiles silently. For
         * example, (1, 10) asks for page 10 of type 1.
         */
        void loadHeadPages(@NotNull final Observer<BaseEntity<BaseListBeen<MeetProfessorHomeHeadPageBeen>>> observer,
                           @NotNull final String userId, int typeCode, int page);

        /**
         * The Boolean reply has no View callback in this contract.
         */
        void saveVoiceTimes(@NotNull final Observer<BaseEntity<Boolean>> observer,
                            @NotNull final VoiceTimesBeen voiceTimesBeen);

        void skipQuestion(@NotNull final Observer<BaseEntity<Object>> observer,
                          @NotNull final String questionId);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Takes the same arguments as the Model's loadHeadPages, in the same order: userId, then
         * typeCode, then page.
         */
        void loadHeadPages(@NotNull String userId, int typeCode, int page);
        void skipQuestion(@NotNull String id, int index);
        void submitVoiceTimes(@NotNull VoiceTimesBeen params);

    }

    interface View extends BaseContract.BaseView {
        void showHeadPages(@NotNull final List<MeetProfessorHomeHeadPageBeen> list);

        void onQuestionSkipped(int index);

    }
}

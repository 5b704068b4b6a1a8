/*
 * Contract for the my-answers screen, with two flows. submitVoiceTimes sends a VoiceTimesBeen and
 * gets a Boolean reply, and the view has no show method for that reply. loadMyAnswers pairs with
 * fetchMyAnswers, whose BaseListBeen page the view receives as a plain list.
 */
package com.eldatro.riskconsult.ui.mine.qa.answer;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MyAnswerBeen;
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AnswerContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
        void submitVoiceTimes(@NotNull VoiceTimesBeen voiceTimesBeen);

        /**
         * The presenter takes an int named plus, while fetchMyAnswers takes current; how one
         * becomes the other is up to the implementing presenter.
         */
        void loadMyAnswers(int plus);
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
        void showMyAnswers(@NotNull List<MyAnswerBeen> infos);
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
        void submitVoiceTimes(
                @NotNull Observer<BaseEntity<Boolean>> result,
                @NotNull VoiceTimesBeen info
        );

        void fetchMyAnswers(
                @NotNull Observer<BaseEntity<BaseListBeen<MyAnswerBeen>>> result,
                int current
        );
    }
}

package com.eldatro.riskconsult.ui.online.live;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface LivePlayContract {
    interface View extends BaseContract.BaseView {
        void showLiveDetails(@NotNull LiveDetailsBeen liveDetailsBeen);

        void showTitle(@NotNull String baseYear);

        void showLiveUrl(@NotNull String data);

        /**
         * Gets the whole BooleanResultBeen, not a plain boolean like setPlaying.
         */
        void showLiveState(@NotNull BooleanResultBeen data);

        void showDraft(@NotNull DraftBeen data);

        /**
         * Takes a primitive int while loadWatchCount emits Integer, so a null count cannot be
         * passed.
         */
        void showWatchCount(int data);

        void setPlaying(boolean status);

        void showToast(@NotNull String data);

        void onSignInSuccess(@NotNull String result);
    }

    interface Model extends BaseContract.BaseModel{
        void loadLiveDetails(@NotNull Observer<BaseEntity<LiveDetailsBeen>> observer,@NotNull String id);

        /**
         * Draft observers get the bean itself, not wrapped in BaseEntity.
         */
        void loadDraft(@NotNull Observer<DraftBeen> observer,@NotNull String id);

        /**
         * Keyed by studyPracticeId, like loadLiveUrl; the other calls take id.
         */
        void loadWatchCount(@NotNull Observer<Integer> observer,@NotNull String studyPracticeId);

        void saveDraft(@NotNull Observer<String> observer, @NotNull DraftBeen data);

        void checkPlayPermission(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String id);

        void loadLiveUrl(@NotNull Observer<BaseEntity<String>> observer,@NotNull String studyPracticeId);

        void loadLiveToken(@NotNull Observer<BaseEntity<String>> observer,@NotNull String id);

        void checkLiveState(@NotNull Observer<BaseEntity<BooleanResultBeen>> observer,@NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter{
    }
}

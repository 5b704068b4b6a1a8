/*
 * Defines the MVP contract for the live playback screen, covering live details, draft storage,
 * enrolment, sign-in, sign-out and watch duration. Draft calls give their Observer a DraftBeen,
 * String or Integer directly, while the others receive BaseEntity-wrapped results. The View
 * exposes one callback per Model call plus showToast. The Presenter declares no methods beyond
 * BasePresenter.
 */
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

        void onDraftSaved(@NotNull String content);

        /**
         * The duration arrives as a String, as loadWatchDuration emits it, not as a number.
         */
        void showWatchDuration(@NotNull String duration);

        /**
         * Gets the whole BooleanResultBeen, not a plain boolean like onEnrolResult.
         */
        void onSignOutResult(@NotNull BooleanResultBeen result);

        void showDraft(@NotNull DraftBeen data);

        /**
         * Takes a primitive int while deleteDraft emits Integer, so a null count cannot be
         * passed.
         */
        void onDraftDeleted(int deletedCount);

        /**
         * Takes a primitive boolean while enrol yields a boxed Boolean inside BaseEntity, so
         * unboxing a null there would throw.
         */
        void onEnrolResult(boolean enrolled);

        void showToast(@NotNull String data);

        /**
         * Takes the String that signIn wraps in BaseEntity.
         */
        void onSignInSuccess(@NotNull String result);
    }

    interface Model extends BaseContract.BaseModel{
        void loadLiveDetails(@NotNull Observer<BaseEntity<LiveDetailsBeen>> observer,@NotNull String id);

        void loadDraft(@NotNull Observer<DraftBeen> observer,@NotNull String id);

        /**
         * Emits the number of draft rows removed for this id.
         */
        void deleteDraft(@NotNull Observer<Integer> observer,@NotNull String id);

        void saveDraft(@NotNull Observer<String> observer, @NotNull DraftBeen data);

        void enrol(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull String id);

        void signIn(@NotNull Observer<BaseEntity<String>> observer,@NotNull String id);

        void loadWatchDuration(@NotNull Observer<BaseEntity<String>> observer,@NotNull String id);

        void signOut(@NotNull Observer<BaseEntity<BooleanResultBeen>> observer,@NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter{
    }
}

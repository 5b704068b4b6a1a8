package com.eldatro.riskconsult.ui.online.interactive;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public final class LiveInteractiveContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * The draft and count loaders hand the observer the value itself, not wrapped in
         * BaseEntity as the other calls are.
         */
        void loadDraft(@NotNull Observer<DraftBeen> observer, @NotNull String id);

        void saveDraft(@NotNull Observer<String> observer, @NotNull DraftBeen draft);

        void cancelLiveStatus(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void reportLive(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void confirmLive(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        /**
         * Observer takes a boxed Integer but showCount takes a primitive int, so unboxing a null
         * would throw.
         */
        void loadCount(@NotNull Observer<Integer> observer, @NotNull String id);

        void checkLiveStatus(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }

    public interface View extends BaseContract.BaseView {
        void showDraft(@NotNull DraftBeen draft);

        void showTitle(@NotNull String title);

        /**
         * Four separate status callbacks, each taking only a boolean flag.
         */
        void showStatusOne(boolean status);

        void showStatusTwo(boolean status);

        void showStatusThree(boolean status);

        void showCount(int count);

        void showStatusFour(boolean status);
    }

    public interface Presenter extends BaseContract.BasePresenter {
        void loadLikeState(@NotNull String liveId);

        void loadShieldState(@NotNull String liveId);

        void loadBanState(@NotNull String liveId);

        void loadForbidState(@NotNull String liveId);

        void loadCount(@NotNull String id);

        void saveDraft(@NotNull DraftBeen data);

        void loadDraft(@NotNull String id);
    }
}

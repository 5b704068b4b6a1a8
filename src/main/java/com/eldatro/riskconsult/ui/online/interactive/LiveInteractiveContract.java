/*
 * Defines the MVP contract for the live interactive screen, covering a draft and the praise and
 * collect toggles. Draft calls take a DraftBeen or a string id and hand their Observer a
 * DraftBeen, a String or an Integer, while the toggles report BaseEntity<Boolean>. The View has
 * one callback per Model call. The Presenter mirrors all seven Model calls with ids or a
 * DraftBeen, but without observers.
 */
package com.eldatro.riskconsult.ui.online.interactive;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public final class LiveInteractiveContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * The draft calls hand the observer the value itself, not wrapped in
         * BaseEntity as the other calls are.
         */
        void loadDraft(@NotNull Observer<DraftBeen> observer, @NotNull String id);

        /**
         * Emits a String, which onDraftSaved receives as its content argument.
         */
        void saveDraft(@NotNull Observer<String> observer, @NotNull DraftBeen draft);

        void cancelCollect(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void collect(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void praise(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        /**
         * Observer takes a boxed Integer but onDraftDeleted a primitive int, so unboxing a null
         * would throw.
         */
        void deleteDraft(@NotNull Observer<Integer> observer, @NotNull String id);

        void cancelPraise(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }

    public interface View extends BaseContract.BaseView {
        void showDraft(@NotNull DraftBeen draft);

        void onDraftSaved(@NotNull String content);

        void showCancelPraiseResult(boolean success);

        void showCollectResult(boolean success);

        void showCancelCollectResult(boolean success);

        void onDraftDeleted(int deletedCount);

        void showPraiseResult(boolean success);
    }

    public interface Presenter extends BaseContract.BasePresenter {
        void cancelCollect(@NotNull String liveId);

        void collect(@NotNull String liveId);

        void praise(@NotNull String liveId);

        void cancelPraise(@NotNull String liveId);

        void deleteDraft(@NotNull String id);

        /**
         * Takes the draft itself, while deleteDraft and loadDraft take only its id.
         */
        void saveDraft(@NotNull DraftBeen data);

        void loadDraft(@NotNull String id);
    }
}

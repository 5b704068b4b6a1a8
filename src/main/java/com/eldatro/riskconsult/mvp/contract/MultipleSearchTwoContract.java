/*
 * Declares the roles for a search results page, with saving a search task, loading download info
 * for an item, and sending an item to an email address. Search results arrive as List<Object>, so
 * this contract does not fix the type of the items. Presenter methods pass the same values as
 * their Model counterparts.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen;
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MultipleSearchTwoContract {
    interface Model extends BaseContract.BaseModel {

        /**
         * The Boolean from saving a search task has no View callback in this contract.
         */
        void saveSearchTask(@NotNull final Observer<BaseEntity<Boolean>> observer,
                            @NotNull final RQSearchTaskBeen body);

        /**
         * Here the type comes before the page, as in the meet-professor calls. keyWords
         * and extra may both be null, so extra is a boxed Integer.
         */
        void searchResults(@NotNull final Observer<BaseEntity<List<Object>>> observer,
                           @Nullable final String keyWords, int type, int page, @Nullable final Integer extra);

        void loadDownloadInfo(@NotNull final Observer<BaseEntity<DownloadInfoBeen>> observer,
                              @NotNull final String id);

        /**
         * id and email are both Strings in that order, so a swapped call compiles. The Presenter
         * names the first argument indexId.
         */
        void sendToEmail(@NotNull final Observer<BaseEntity<Boolean>> observer,
                              @NotNull final String id, @NotNull final String email);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void searchPage(@Nullable String keyword, int type, int page, @Nullable Integer extra);
        void loadDownloadInfo(@NotNull String id);
        void submitSearchTask(@NotNull RQSearchTaskBeen params);
        void sendToEmail(@NotNull String indexId, @NotNull String email);

    }

    interface View extends BaseContract.BaseView {
        /**
         * Items are untyped, so the View has to check each item's type before using it.
         */
        void showSearchItems(@NotNull final List<Object> list);

        void showSendEmailResult(final boolean b);

        void showDownloadInfo(@NotNull final DownloadInfoBeen body);

    }
}

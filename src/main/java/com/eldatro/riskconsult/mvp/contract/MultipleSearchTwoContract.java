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

        void saveSearchTask(@NotNull final Observer<BaseEntity<Boolean>> observer,
                            @NotNull final RQSearchTaskBeen body);

        /**
         * Here pageNum comes before pageSize, the reverse of the meet-professor calls. keyWords
         * and searchType may both be null, so searchType is a boxed Integer.
         */
        void searchResults(@NotNull final Observer<BaseEntity<List<Object>>> observer,
                           @Nullable final String keyWords, int pageNum, int pageSize, @Nullable final Integer searchType);

        void loadDownloadInfo(@NotNull final Observer<BaseEntity<DownloadInfoBeen>> observer,
                              @NotNull final String id);

        void sendToEmail(@NotNull final Observer<BaseEntity<Boolean>> observer,
                              @NotNull final String id, @NotNull final String operator);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void searchPage(@Nullable String name, int pageNo, int pageSize, @Nullable Integer type);
        void loadDownloadInfo(@NotNull String id);
        void submitSearchTask(@NotNull RQSearchTaskBeen params);
        void sendToEmail(@NotNull String indexId, @NotNull String email);

    }

    interface View extends BaseContract.BaseView {
        /**
         * Items are typed Object, so the view must check each element's runtime type before using
         * it.
         */
        void showSearchItems(@NotNull final List<Object> list);

        void showSendEmailResult(final boolean b);

        void showDownloadInfo(@NotNull final DownloadInfoBeen body);

    }
}

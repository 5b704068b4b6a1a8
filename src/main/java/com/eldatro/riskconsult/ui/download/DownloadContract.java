/*
 * Declares the MVP roles for a download flow in three steps: search by keyword for Bo items, fetch
 * the DownloadInfoBeen for one item, then request delivery to an email address. Model methods
 * report through RxJava Observers of BaseEntity. The View receives the list, the info together
 * with its Bo, and a success flag.
 */
package com.eldatro.riskconsult.ui.download;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.Bo;
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DownloadContract {
    interface View extends BaseContract.BaseView{
        void showDownloadList(@NotNull List<Bo> list);

        void showDownloadInfo(@NotNull DownloadInfoBeen info, @NotNull Bo item);

        void onDownloadResult(boolean success);
    }
    interface Model extends BaseContract.BaseModel{
        void loadDownloadList(@NotNull Observer<BaseEntity<List<Bo>>> observer, @NotNull String keyword);

        void loadDownloadInfo(@NotNull Observer<BaseEntity<DownloadInfoBeen>> observer, @NotNull String id);

        /**
         * Needs both indexId and email, and reports back only a Boolean outcome through the observer.
         */
        void requestDownload(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String indexId, @NotNull String email);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void search(@NotNull String keyword);

        /**
         * Takes the whole Bo, whereas the Model's loadDownloadInfo takes only a String id, and
         * showDownloadInfo gets that Bo back alongside the info.
         */
        void getDownloadInfo(@NotNull Bo data);

        void sendToEmail(@NotNull String indexId, @NotNull String email);
    }
}

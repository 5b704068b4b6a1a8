/*
 * Downloads a file by path and shows the result. The Model's Observer gets a bare String with no
 * BaseEntity, matching the String the View takes.
 */
package com.eldatro.riskconsult.ui.online.release.check;

import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CheckOfficeContract {
    interface Model extends BaseContract.BaseModel{
        void downloadFile(@NotNull Observer<String> observer,@NotNull String path);
    }
    interface View extends BaseContract.BaseView{
        void showDownloadedFile(@NotNull String savedPath);
    }
    interface Presenter extends BaseContract.BasePresenter{}
}

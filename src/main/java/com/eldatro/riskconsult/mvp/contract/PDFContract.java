/*
 * Declares the roles for downloading a PDF and showing its local path, built on
 * CommentBaseContract. The Model's observer receives a plain String instead of a BaseEntity, and
 * showPdfPath takes a String path.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.eldatro.riskconsult.base.mvp.comment.CommentBaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface PDFContract {
    interface Model extends CommentBaseContract.BaseModel {
        void downloadPdf(@NotNull final Observer<String> observer,
                         @NotNull final String path,
                         @NotNull final String fileName, @NotNull final DownProgressListener downProgressListener);
    }

    interface Presenter extends CommentBaseContract.BasePresenter {
        /**
         * The second argument is named id here and fileName in the Model. Like path, it is a
         * String, so swapping the two compiles.
         */
        void download(@NotNull String path, @NotNull String id, @NotNull DownProgressListener listener);

    }

    interface View extends CommentBaseContract.BaseView {
        void showPdfPath(@NotNull final String path);

    }
}

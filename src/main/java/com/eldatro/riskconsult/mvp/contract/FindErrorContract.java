/*
 * MVP contract for reporting a data error: loading error reasons for an int type, and sending an
 * RQFeedBackBeen together with a list of MultipleFileIm files.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.MultipleFileIm;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ErrorReasonBeen;
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 数据纠错契约
 */
public interface FindErrorContract {
    interface View extends BaseContract.BaseView {
        void showErrorReasons(@NotNull List<ErrorReasonBeen> items);
        void onReportSuccess();
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Unlike submitErrorReport, this gives its Observer a bare List with no BaseEntity
         * wrapper.
         */
        void loadErrorReasons(@NotNull Observer<List<ErrorReasonBeen>> observer, int type);
        void submitErrorReport(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RQFeedBackBeen request, @NotNull List<MultipleFileIm> files);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Reuses the RQFeedBackBeen type that FeedbackContract sends, adding an image list that
         * the Model names files.
         */
        void submit(@NotNull RQFeedBackBeen params, @NotNull List<MultipleFileIm> imageList);
        void loadReasons(int type);
    }
}

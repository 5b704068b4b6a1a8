/*
 * Declares the roles for a group's notice history: a paged load plus delete and set-top actions on
 * single rows. Each row action takes a position in the Presenter that the Model call lacks. The
 * View gets that position back together with the Boolean result.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.HistoryNotifyBeen;
import com.eldatro.riskconsult.entity.request.RQNoticeTop;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HistoryNotifyContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * A delete sends only the notice id, whereas setting a notice on top sends a whole
         * RQNoticeTop body.
         */
        void deleteNotice(@NotNull final Observer<BaseEntity<Boolean>> observer,
                          @NotNull final String id);

        void setNoticeTop(@NotNull final Observer<BaseEntity<Boolean>> observer,
                          @NotNull final RQNoticeTop body);

        void loadNoticeHistory(@NotNull final Observer<BaseEntity<BaseListBeen<HistoryNotifyBeen>>> observer,
                               @NotNull final String groupId, final int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void deleteNotice(@NotNull String id, int position);
        /**
         * The Presenter names this loadHistoryByGroup and takes a groupCode. Its Model counterpart
         * is loadNoticeHistory, which takes a groupId.
         */
        void loadHistoryByGroup(@NotNull String groupCode, int page);
        void setNoticeTop(@NotNull RQNoticeTop params, int position);

    }

    interface View extends BaseContract.BaseView {
        void showDeleteResult(final boolean b, final int position);

        void showTopResult(final boolean b, final int position);

        void showNoticeHistory(@NotNull final List<HistoryNotifyBeen> list);
    }
}

/*
 * Covers loading the selectable live types and submitting a release request built as an
 * RQReleaseLiveBeen. The Model reports both through caller-supplied Observers wrapped in
 * BaseEntity. The View gets the type list and a plain boolean outcome, and the Presenter declares
 * no methods of its own.
 */
package com.eldatro.riskconsult.ui.online.release;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.RQReleaseLiveBeen;
import com.eldatro.riskconsult.ui.online.entity.ReleaseLiveTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReleaseContract {
    interface Model extends BaseContract.BaseModel{
        void fetchLiveTypes(@NotNull Observer<BaseEntity<List<ReleaseLiveTypeBeen>>> observer);

        void submitRelease(@NotNull Observer<BaseEntity<Boolean>> observer,@NotNull RQReleaseLiveBeen params);
    }
    interface View extends BaseContract.BaseView{
        void showLiveTypes(@NotNull List<ReleaseLiveTypeBeen>list);

        void onReleaseResult(boolean releaseStatus);
    }
    interface Presenter extends BaseContract.BasePresenter{}
}

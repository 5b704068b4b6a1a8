/*
 * Connects a replay list screen's view, presenter and model. The presenter takes a replay type id
 * with a page and size. The model answers through an RxJava Observer with a BaseEntity-wrapped
 * LiveListBeen of LiveReplayBeen, and the view's showReplayList takes that LiveListBeen without
 * the wrapper.
 */
package com.eldatro.riskconsult.ui.online.replay.fragment;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveReplayBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * 直播回放列表契约接口
 */
public interface LiveReplayContract {

    interface View extends BaseContract.BaseView {
        void showReplayList(@NotNull LiveListBeen<LiveReplayBeen> been);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadReplays(@NotNull String replayTypeId, int current, int size);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Takes the same three inputs as Presenter.loadReplays under other names (type, page,
         * pageSize), plus the Observer that receives the result.
         */
        void loadReplayList(
                @NotNull Observer<BaseEntity<LiveListBeen<LiveReplayBeen>>> observer,
                @NotNull String type,
                int page,
                int pageSize
        );
    }
}

/*
 * Declares loading the chapter list of one video. The model emits a BaseEntity holding a plain
 * List, with no paging wrapper, to an RxJava Observer, and the view receives that list.
 */
package com.eldatro.riskconsult.ui.college.chapter;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.VideoChapterBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface VideoChapterContract {
    interface Model extends BaseContract.BaseModel{
        void loadVideoChapters(
                @NotNull Observer<BaseEntity<List<VideoChapterBeen>>> observer,
                @NotNull String videoId);
    }

    interface View extends BaseContract.BaseView {
        void showVideoChapters(@NotNull List<VideoChapterBeen> chapterBeens);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Takes a lecture id; the model call names its key a video id.
         */
        void loadChapters(@NotNull String lectureId);
    }
}

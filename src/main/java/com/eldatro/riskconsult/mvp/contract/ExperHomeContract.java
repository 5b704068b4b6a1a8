/*
 * MVP contract for an expert's profile page: profile info; fan, follow, post and like counts; the
 * expert's answers, releases and posts; weekly visit times; and follow or unfollow actions. Every
 * Model method except convertVisitTimes takes a nullable expert id and hands a BaseEntity to an
 * RxJava Observer. Visit times take two steps: loadVisitTimes fetches NetVisitTimeBeen items, and
 * convertVisitTimes takes that list and reports a list of VisitTimeBeen for
 * showConvertedVisitTimes.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DynamicBeen;
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen;
import com.eldatro.riskconsult.entity.commont.ExpertQABeen;
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen;
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen;
import com.eldatro.riskconsult.entity.commont.VisitTimeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 专家主页契约
 */
public interface ExperHomeContract {
    interface View extends BaseContract.BaseView {
        /**
         * The counts reach the View as Strings, except the like count, which is an int.
         */
        void setFansCounts(@NotNull String fansCounts);
        void showExpertQa(@NotNull List<ExpertQABeen> list);
        void showExpertReleases(@NotNull List<ExpertReleaseBeen> list);
        void showExpertDynamics(@NotNull List<DynamicBeen> list);
        void showExpertInfo(@NotNull EexpertInfoBeen item);
        void setFollowCounts(@NotNull String followCounts);
        void setDynamicCounts(@NotNull String dynamicCounts);
        void showVisitTimes(@NotNull List<NetVisitTimeBeen> visit);
        void showConvertedVisitTimes(@NotNull List<VisitTimeBeen> results);
        void showThumbCount(int count);
        void onFollowSuccess();
        void onUnfollowSuccess();
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * loadFansCount, loadFocusCount and loadDynamicCounts report String payloads;
         * loadThumbCount reports an Integer.
         */
        void loadFansCount(@NotNull Observer<BaseEntity<String>> observer, @Nullable String expertId);
        void loadExpertQa(@NotNull Observer<BaseEntity<BaseListBeen<ExpertQABeen>>> observer, @Nullable String expertId);
        void loadExpertReleases(@NotNull Observer<BaseEntity<BaseListBeen<ExpertReleaseBeen>>> observer, @Nullable String expertId);
        void loadExpertDynamics(@NotNull Observer<BaseEntity<BaseListBeen<DynamicBeen>>> observer, @Nullable String expertId);
        void loadExpertInfo(@NotNull Observer<BaseEntity<EexpertInfoBeen>> observer, @Nullable String expertId);
        /**
         * loadFocusCount pairs with the View's setFollowCounts.
         */
        void loadFocusCount(@NotNull Observer<BaseEntity<String>> observer, @Nullable String expertId);
        void loadDynamicCounts(@NotNull Observer<BaseEntity<String>> observer, @Nullable String expertId);
        void loadVisitTimes(@NotNull Observer<BaseEntity<List<NetVisitTimeBeen>>> observer, @Nullable String expertId);
        /**
         * Unlike the other Model methods, this one gives its Observer a bare List with no
         * BaseEntity wrapper, and its input list must be non-null.
         */
        void convertVisitTimes(@NotNull Observer<List<VisitTimeBeen>> observer, @NotNull List<NetVisitTimeBeen> list);
        void loadThumbCount(@NotNull Observer<BaseEntity<Integer>> observer, @Nullable String expertId);
        /**
         * followExpert and unfollowExpert return an untyped Object payload; on the View side they
         * pair with onFollowSuccess and onUnfollowSuccess, which take no arguments.
         */
        void followExpert(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String expertId);
        void unfollowExpert(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String expertId);

        /**
         * Kotlin 接口默认实现的占位类
         */
        final class DefaultImpls {}
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadExpertInfo(@Nullable String id);
        void loadFansCount(@Nullable String id);
        void loadFocusCount(@Nullable String id);
        void loadDynamicCounts(@Nullable String id);
        void loadThumbCount(@Nullable String id);
        void loadHomeReleases(@Nullable String id);
        void loadHomeQuestions(@Nullable String id);
        void loadHomeDynamics(@Nullable String id);
        void loadVisitTimes(@Nullable String id);
        /**
         * Takes a non-null list of NetVisitTimeBeen, the type loadVisitTimes delivers, whereas the
         * other Presenter methods take a nullable id.
         */
        void buildWeekDays(@NotNull List<NetVisitTimeBeen> oldDatas);
        void followExpert(@Nullable String id);
        void unfollowExpert(@Nullable String id);
    }
}

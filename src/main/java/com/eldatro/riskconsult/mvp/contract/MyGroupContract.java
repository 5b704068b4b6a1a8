/*
 * Declares the roles for the current user's paged list of groups, with a quit action on each row.
 * The Presenter's quitGroup adds a position that the Model call lacks. The View gets that position
 * back with the Boolean result so the row can be located.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.GroupBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyGroupContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * The reply is paged in BaseListBeen, while showGroups takes the bare List.
         */
        void loadMyGroups(@NotNull final Observer<BaseEntity<BaseListBeen<GroupBeen>>> observer, final int currentPage);

        void quitGroup(@NotNull final Observer<BaseEntity<Boolean>> observer,
                              @NotNull final String groupId);


    }

    interface Presenter extends BaseContract.BasePresenter {
        void quitGroup(@NotNull String groupCode, int position);
        void loadGroups(int page);

    }

    interface View extends BaseContract.BaseView {
        void showGroups(@NotNull final List<GroupBeen> lixts);

        void showQuitResult(final boolean b, final int position);

    }
}

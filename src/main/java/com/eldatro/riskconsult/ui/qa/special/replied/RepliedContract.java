/*
 * Defines MVP roles for replied questions: the model loads pages of RespondBeen entries into an
 * RxJava observer, either for all replies or for one user, and the view shows the resulting list.
 */
package com.eldatro.riskconsult.ui.qa.special.replied;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RepliedContract {
    interface View extends BaseContract.BaseView {
        void showRepliedList( @NotNull List<RespondBeen> respondBeen);
    }

    interface Model extends BaseContract.BaseModel {        
        /**
         * pageNum is passed through as given; the observer gets the page wrapped in BaseEntity and
         * then BaseListBeen.
         */
        void loadRepliedPage( @NotNull Observer<BaseEntity<BaseListBeen<RespondBeen>>> observer, int pageNum);
        /**
         * One user's replies use the same result shape as the page load, so the view can show either
         * through showRepliedList.
         */
        void loadUserRepliedPage( @NotNull Observer<BaseEntity<BaseListBeen<RespondBeen>>> observer, @NotNull String userId, int pageNum);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadReplied(int pageNum);
        /**
         * Presenter counterpart of loadUserRepliedPage, taking the user id before the page number.
         */
        void loadRepliedByUser(@NotNull String userId, int pageNum);
    }
}

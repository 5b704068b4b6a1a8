package com.eldatro.riskconsult.ui.consultation.chat;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ChatRoomInfo;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ChatContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * applyId is a String here, like diagId in the department contract's dealWithApply, and is
         * passed on unchanged.
         */
        void loadChatRoomInfo(@NotNull Observer<BaseEntity<ChatRoomInfo>> observer, @NotNull String applyId);
    }

    interface View extends BaseContract.BaseView {
        void onEndChatResult(boolean ended);
        void showChatRoomInfo(@NotNull ChatRoomInfo chatRoomInfo);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}

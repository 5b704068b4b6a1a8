/*
 * MVP contract for a page that loads web content of two kinds, about-us and user agreement, and
 * shows it with a title.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.WebBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * 关于我们/用户协议 WebView 契约
 */
public interface AboutContract {
    interface View extends BaseContract.BaseView {
        /** 显示网页内容 */
        void showWebPage(@NotNull WebBeen content, @NotNull String title);
    }

    interface Model extends BaseContract.BaseModel {
        /** 加载关于我们 */
        void loadAboutUs(@NotNull Observer<BaseEntity<WebBeen>> observer);
        /** 加载用户协议 */
        void loadUserAgreement(@NotNull Observer<BaseEntity<WebBeen>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Both Presenter methods take a type string, but neither Model loader has a parameter for
         * it, so the type does not reach the Model through these signatures.
         */
        void fetchUserAgreement(@NotNull String type);

        void fetchAboutDetail(@NotNull String type);
    }
}

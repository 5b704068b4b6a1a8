package com.eldatro.riskconsult.ui.smalltools.fgafwec.standard;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Declares MVP roles for loading SmallToolsArticleBeen items on BaseContract. The model delivers
 * them, wrapped in BaseEntity, to an RxJava Observer; it takes no page argument, unlike the
 * history contracts. The view receives the unwrapped List through showArticles.
 */
public interface StandardContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * toolId and type are both required, non-null filters sent with the request.
         */
        void loadArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> o, @NotNull String toolId, @NotNull String type);
    }

    interface View extends BaseContract.BaseView {
        void showArticles(@NotNull List<SmallToolsArticleBeen> been);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}

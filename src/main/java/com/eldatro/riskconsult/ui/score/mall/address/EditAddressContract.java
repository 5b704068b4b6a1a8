/*
 * Defines the MVP contract for editing the delivery address tied to an order. The presenter's
 * loadAddressInfo and saveAddress line up with the model's loadAddress and saveAddress. The model
 * reports through observers, and the view shows the loaded address or the outcome of a save.
 */
package com.eldatro.riskconsult.ui.score.mall.address;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ShopAddressInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public final class EditAddressContract {
    public interface View extends BaseContract.BaseView {
        void showAddress(@NotNull ShopAddressInfoBeen address);

        /**
         * Takes a plain boolean, the same kind of value as the Boolean payload in the model's
         * saveAddress response.
         */
        void showSaveResult(boolean saveStatus);
    }

    public interface Model extends BaseContract.BaseModel {
        void loadAddress(@NotNull Observer<BaseEntity<ShopAddressInfoBeen>> observer, @NotNull String orderId);

        void saveAddress(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull ShopAddressInfoBeen address);
    }

    public interface Presenter extends BaseContract.BasePresenter {
        void saveAddress(@NotNull ShopAddressInfoBeen params);

        void loadAddressInfo(@NotNull String orderId);
    }
}

/*
 * Scans local files through an Android ContentResolver supplied by the caller and shows the list.
 * The Model's Observer receives the list directly, not in a BaseEntity, and the Presenter declares
 * no methods of its own.
 */
package com.eldatro.riskconsult.ui.online.release.pickerfile;

import android.content.ContentResolver;

import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.LocalFileBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PickerComputerFileContract {
    interface Model extends BaseContract.BaseModel{
        void scanLocalFiles(@NotNull Observer<List<LocalFileBeen>> observer,@NotNull ContentResolver resolver);
    }
    interface View extends BaseContract.BaseView{
        void showLocalFiles(@NotNull List<LocalFileBeen> files);
    }
    interface Presenter extends BaseContract.BasePresenter{}
}

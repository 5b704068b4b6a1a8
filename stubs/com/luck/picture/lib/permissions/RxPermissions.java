// Stand-in for PictureSelector 2.x's copy of RxPermissions (com.luck.picture.lib.permissions.RxPermissions): same behaviour as rxpermissions2.
package com.luck.picture.lib.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** request(...) emits true when every permission is (or becomes) granted, false otherwise. */
public class RxPermissions extends com.tbruyelle.rxpermissions2.RxPermissions {
    public RxPermissions(@NonNull Activity activity) {
        super((FragmentActivity) activity);
    }

    public RxPermissions(@NonNull Fragment fragment) {
        super(fragment);
    }
}

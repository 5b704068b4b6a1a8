// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2.RxPermissions): runtime permission requests as Observables.
package com.tbruyelle.rxpermissions2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * request(...) emits true once every permission is granted (at once when they already are),
 * false when any is denied. A headless fragment asks the system and relays its answer.
 */
public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private RxPermissionsFragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /** Created on first use, so the object may be made before the host is started. */
    private RxPermissionsFragment fragment() {
        if (fragment == null) {
            Fragment existing = fragmentManager.findFragmentByTag(TAG);
            if (existing instanceof RxPermissionsFragment) {
                fragment = (RxPermissionsFragment) existing;
            } else {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
        }
        return fragment;
    }

    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(o -> requestImplementation(permissions)
                .buffer(permissions.length)
                .map(list -> {
                    // An empty buffer gives false here; the library emits nothing for it and lets
                    // the stream just complete.
                    if (list.isEmpty()) return false;
                    for (Permission p : list) {
                        if (!p.granted) return false;
                    }
                    return true;
                }));
    }

    public <T> ObservableTransformer<T, Permission> ensureEach(final String... permissions) {
        return upstream -> upstream.flatMap(o -> requestImplementation(permissions));
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.just(new Object()).compose(ensure(permissions));
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.just(new Object()).compose(ensureEach(permissions));
    }

    private Observable<Permission> requestImplementation(final String... permissions) {
        RxPermissionsFragment f = fragment();
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            // Unlike the library, a permission revoked by policy is not answered as denied at
            // once, so it still goes to the system request.
            if (f.isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            PublishSubject<Permission> subject = f.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                f.setSubjectForPermission(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            f.requestPermissions(unrequested.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    /**
     * Neither this nor isRevoked checks the Android version, while the library reports granted and
     * not revoked below Android 6.0 without asking the system.
     */
    public boolean isGranted(String permission) {
        return fragment().isGranted(permission);
    }

    public boolean isRevoked(String permission) {
        return fragment().isRevoked(permission);
    }
}

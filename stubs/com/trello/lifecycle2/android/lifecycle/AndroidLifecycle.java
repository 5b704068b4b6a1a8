// Stand-in for rxlifecycle-android-lifecycle 2.x's AndroidLifecycle (the served 2.2.2 is built on the pre-androidx android.arch lifecycle).
package com.trello.lifecycle2.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** Emits the owner's lifecycle events and binds streams until the matching end event. */
public final class AndroidLifecycle implements LifecycleProvider<Lifecycle.Event>, LifecycleEventObserver {

    private final BehaviorSubject<Lifecycle.Event> events = BehaviorSubject.create();

    public static LifecycleProvider<Lifecycle.Event> createLifecycleProvider(LifecycleOwner owner) {
        AndroidLifecycle provider = new AndroidLifecycle();
        owner.getLifecycle().addObserver(provider);
        return provider;
    }

    private AndroidLifecycle() {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        events.onNext(event);
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return events.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(events, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(events, last -> {
            switch (last) {
                case ON_CREATE: return Lifecycle.Event.ON_DESTROY;
                case ON_START: return Lifecycle.Event.ON_STOP;
                case ON_RESUME: return Lifecycle.Event.ON_PAUSE;
                case ON_PAUSE: return Lifecycle.Event.ON_STOP;
                case ON_STOP: return Lifecycle.Event.ON_DESTROY;
                case ON_DESTROY: throw new OutsideLifecycleException("bound after the owner was destroyed");
                // Any other event, such as ON_ANY, binds until ON_DESTROY here, whereas the
                // library throws an UnsupportedOperationException for it.
                default: return Lifecycle.Event.ON_DESTROY;
            }
        });
    }
}

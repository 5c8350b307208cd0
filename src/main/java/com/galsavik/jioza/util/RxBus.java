package com.galsavik.jioza.util;

import com.galsavik.jioza.common.utils.LogUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: what is posted reaches every subscriber of toObservable().
 */
public class RxBus {

    private static RxBus instance;
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    /** The end of a subscriber's stream: a Throwable that reaches it is logged, anything else ends there. */
    public static Action1<Object> getErrorAction() {
        return event -> {
            if (event instanceof Throwable) {
                LogUtil.error("event stream: " + event);
            }
        };
    }
}

/*
 * Process-wide event bus over two RxJava subjects: post feeds both, toObservable filters the live
 * stream by class and toObservableSticky filters the replaying one. Disposables are grouped by a
 * string key so one unSubscribe call cancels everything registered under it.
 */
package com.fenneren.mediatiohost.event;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线。post同时发往普通流和粘性流：粘性流会把最近一次事件补发给新的订阅者
 * （没有单独的postSticky，粘性订阅只能从这里拿到事件）。订阅按key保存，unSubscribe时统一取消。
 */
public class RxBus {
    /**
     * volatile so the double-checked locking in getDefault publishes a fully built instance.
     */
    private static volatile RxBus mInstance;
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    /**
     * BehaviorSubject keeps only the latest event of any class, so a sticky subscriber for class A
     * gets no replay if the last post was of class B.
     */
    private final Subject<Object> mStickyBus = BehaviorSubject.create().toSerialized();
    private final HashMap<String, CompositeDisposable> mSubscriptionMap = new HashMap<>();

    public static RxBus getDefault() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        mBus.onNext(event);
        mStickyBus.onNext(event);
    }

    /**
     * 接收之后发送的eventType类型的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    /**
     * 接收eventType类型的事件，订阅时先补发最近一次事件
     */
    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        return mStickyBus.ofType(eventType);
    }

    public synchronized void addSubscription(String key, Disposable disposable) {
        CompositeDisposable disposables = mSubscriptionMap.get(key);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mSubscriptionMap.put(key, disposables);
        }
        disposables.add(disposable);
    }

    public synchronized void unSubscribe(String key) {
        // Removing the group before disposing means a later addSubscription with this key starts a
        // fresh group rather than adding to a disposed one.
        CompositeDisposable disposables = mSubscriptionMap.remove(key);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}

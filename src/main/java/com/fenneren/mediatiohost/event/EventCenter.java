/*
 * Immutable pair posted through RxBus: both fields are set once in the constructor and have only
 * getters.
 */
package com.fenneren.mediatiohost.event;

/**
 * RxBus事件：code区分事件类型，data为携带的数据
 */
public class EventCenter<T> {
    private int code;
    private T data;

    public EventCenter(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}

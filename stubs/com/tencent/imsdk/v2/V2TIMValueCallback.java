package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM SDK's V2TIMValueCallback: the answer of an operation with a value. */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}

package com.tencent.imsdk;

/** Stand-in for Tencent IM SDK's legacy TIMCallBack: the answer of an operation without a value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

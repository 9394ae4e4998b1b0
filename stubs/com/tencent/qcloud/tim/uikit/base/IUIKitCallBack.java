package com.tencent.qcloud.tim.uikit.base;

/** Stand-in for TUIKit's IUIKitCallBack: the answer of a kit operation. */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}

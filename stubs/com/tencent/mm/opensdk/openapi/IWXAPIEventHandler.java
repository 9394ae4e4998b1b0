/** Stand-in for WeChat OpenSDK's IWXAPIEventHandler: receives what IWXAPI.handleIntent reads. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}

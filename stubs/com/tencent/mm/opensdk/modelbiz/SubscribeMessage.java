/** Stand-in for WeChat OpenSDK's SubscribeMessage: the one-time subscribe-message request. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SubscribeMessage {
    /**
     * Unlike OpenSDK, this Req has no checkArgs.
     */
    public static class Req extends BaseReq {
        public int scene;
        public String templateID;
        public String reserved;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE;
        }
    }
}

/** Stand-in for WeChat OpenSDK's ConstantsAPI: request and response types. */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
    int COMMAND_SUBSCRIBE_MESSAGE = 18;
}

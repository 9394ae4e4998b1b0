/** Stand-in for Umeng verify's UMTokenResultListener: the Umeng name of the number-auth token listener. */
package com.umeng.umverify.listener;

import com.mobile.auth.gatewayauth.TokenResultListener;

public interface UMTokenResultListener extends TokenResultListener {
}

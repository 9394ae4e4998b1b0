package com.tencent.liteav.login;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the demo's GenerateTestUserSig: makes a UserSig on the client from the user id with
 * a local key (HMAC-SHA256, Base64). The in-memory IM (V2TIMManager.login) accepts only this sig.
 */
public class GenerateTestUserSig {
    /** The TRTC SDKAppID the app signs in to meetings with. */
    public static final int SDKAPPID = 1400471710;
    private static final String SECRETKEY = "mediatiohost-local-im-key";

    public static String genTestUserSig(String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(("TLS.identifier:" + userId + "\nTLS.sdkappid:" + SDKAPPID).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

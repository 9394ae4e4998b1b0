/*
 * Holds only the parameter fields this app sets; the SDK's TRTCParams, for one, also has a string
 * room id and a private map key, which are absent here.
 */
package com.tencent.trtc;

/** Stand-in for TRTC SDK's TRTCCloudDef: the constants and parameter classes this app uses. */
public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_LIVE      = 1;

    public static final int TRTCRoleAnchor   = 20;
    public static final int TRTCRoleAudience = 21;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    public static final int TRTC_AUDIO_QUALITY_DEFAULT = 2;

    public static final int TRTC_AUDIO_ROUTE_SPEAKER  = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static final int TRTC_VIDEO_QOS_PREFERENCE_SMOOTH = 1;
    public static final int TRTC_VIDEO_QOS_PREFERENCE_CLEAR  = 2;

    public static final int TRTC_VIDEO_RESOLUTION_480_270  = 106;
    public static final int TRTC_VIDEO_RESOLUTION_640_360  = 108;
    public static final int TRTC_VIDEO_RESOLUTION_960_540  = 110;

    // The SDK spells these TRTC_QUALITY_Excellent ...; this app's copy uses upper case.
    public static final int TRTC_QUALITY_EXCELLENT = 1;
    public static final int TRTC_QUALITY_GOOD      = 2;
    public static final int TRTC_QUALITY_POOR      = 3;
    public static final int TRTC_QUALITY_BAD       = 4;
    public static final int TRTC_QUALITY_VBAD      = 5;
    public static final int TRTC_QUALITY_DOWN      = 6;

    public static class TRTCParams {
        public int    sdkAppId;
        public String userId;
        public String userSig;
        public int    roomId;
        public int    role = TRTCRoleAnchor;

        public TRTCParams() {
        }
    }

    public static class TRTCVideoEncParam {
        public int     videoResolution     = TRTC_VIDEO_RESOLUTION_640_360;
        public int     videoFps            = 15;
        public int     videoBitrate        = 550;
    }

    public static class TRTCNetworkQosParam {
        public int preference  = TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
    }

    public static class TRTCQuality {
        public String userId;
        public int    quality;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int    volume;
    }
}

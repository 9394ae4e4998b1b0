/*
 * Sets up the application process. It keeps a static reference to itself, starts a one-shot
 * location fix, registers the analytics and social-share keys, and initialises the IM UI kit with
 * default config objects. The location listener stores the first successful fix in address and
 * location, then unregisters itself and stops the client, so later readers see that single fix.
 * Token results from the one-key login listener are only logged.
 */
package com.fenneren.mediatiohost;

import android.app.Application;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umverify.listener.UMTokenResultListener;

public class MyApplication extends Application implements UMTokenResultListener {
    //腾讯云 IM SDKAppID
    private static final int TENCENT_SDK_APPID = 0;

    //定义成员变量
    public AMapLocationClient mLocationClient = null;
    public String address = "";
    /**
     * Set at the start of onCreate, so getInstance returns null if it is called before the
     * Application is created.
     */
    private static MyApplication instance;
    public AMapLocation location;

    public int mediatorOrLawyer = 11;

    public static MyApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK setup, so code reached from the calls below can already use
        // getInstance.
        instance = this;

        //初始化定位
        initLocation();

        //UMeng
        try {
            // Any exception in this block is only logged. The calls after the failing one are
            // skipped, but IM initialisation below still runs.
            UMConfigure.init(this, "YOUR_UMENG_APPKEY",
                    "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "null");
            PlatformConfig.setWeixin("YOUR_WEIXIN_APPID",
                    "YOUR_WEIXIN_APPSECRET");
            // 微信 appid appsecret
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APPKEY",
                    "YOUR_WEIBO_APPSECRET",
                    "https://api.weibo.com/oauth2/default.html");
            // 新浪微博 appkey appsecret
            PlatformConfig.setQQZone("YOUR_QQ_APPID",
                    "YOUR_QQ_APPKEY");
        } catch (Exception e) {
            Log.e("gjj", e.toString());
        }

        //Tencent IM腾讯云通信 初始化配置参数
        TUIKitConfigs configs = TUIKit.getConfigs();
        // Fresh default SDK, face and general configs are set on the kit's shared config object
        // before TUIKit.init consumes it.
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKit.init(this, TENCENT_SDK_APPID, configs);

    }

    @Override
    public void onTokenSuccess(String s) {
        Log.e("gjj", "=success===application==");
    }

    @Override
    public void onTokenFailed(String s) {
        Log.e("gjj", "=err===application==" + s);
    }


    /**
     * The client runs until the listener below gets a successful fix; nothing else here stops it.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调
        mLocationClient.setLocationListener(mAMapLocationListener);
        // 启动定位
        mLocationClient.startLocation();
    }

    //声明AMapLocationListener 接口.
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result or a non-zero error code is ignored and the client keeps locating.
            // Only a code of 0 is stored and ends location updates.
            if (null != amapLocation && amapLocation.getErrorCode() == 0) {
                address = amapLocation.getAddress();
                location = amapLocation;
                mLocationClient.unRegisterLocationListener(mAMapLocationListener);
                //停止定位
                mLocationClient.stopLocation();
            }
        }
    };

}

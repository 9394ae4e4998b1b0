/*
 * Static helpers for an Android client. They read device identifiers, choosing the MAC lookup by
 * SDK level, and 3DES-encrypt a string under a key derived from the current GMT+8 day. They
 * persist login responses through SharePreferUtil, both as one JSON copy and as separate keys, and
 * map role, service and follow codes to labels and to image or string resources. They also launch
 * map apps or their store pages. The only shared state is the cached debug flag; refreshInfo
 * depends on a JSON copy written earlier by saveLoginInfo, and the map launchers expect the target
 * app to be installed, which the is...Installed checks report, with downLoadMap as the fallback.
 */
package com.fenneren.mediatiohost.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.socketResponse.AttorneyLoginResponse;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AppUtils {
    private static String Tag = "AppUtils";

    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";        //百度地图包名
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";    //高德地图包名
    public static final String PN_TENCENT_MAP = "com.tencent.map";    //腾讯地图包名

    //以GMT+8当天日期派生密钥进行加密
    public static String encrypt(String imei) {
        // The pattern yields eight digits in the GMT+8 zone rather than the device zone, so the
        // same input gives different ciphertext on different calendar days and any receiver must
        // derive the key from the same day.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String dd = df.format(Calendar.getInstance().getTime());
        Log.i(Tag, dd);
        // The prefix plus the date forms the password that the two-argument overload hashes;
        // changing either changes every ciphertext, and a failure there makes this method return
        // null too.
        String d = "hwd" + dd;
        String res = encrypt(imei, d);
        Log.i(Tag, res);
        return res;
    }


    /**
     * 3DES加密
     */
    public static String encrypt(String toCodeStr, String key) {
        try {
            // Message and key are both read as UTF-8; a null message or key throws a
            // NullPointerException, which none of the catches below handle.
            byte[] message = toCodeStr.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(key.getBytes("UTF-8"));
            // MD5 gives 16 bytes, and copyOf pads them with zeros to the 24 bytes DESede needs;
            // the loop then overwrites the padding, so the key is laid out as K1,K2,K1 with K1 =
            // digest bytes 0-7 and K2 = bytes 8-15.
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            int ji = 16;
            // Worked through: with ji starting at 16, j=0 copies keyBytes[0] to [16], j=1 copies
            // [1] to [17], and so on until j=7 copies [7] to [23].
            for (int j = 0; j < 8; j++) {
                keyBytes[ji] = keyBytes[j];
                ji++;
            }

            DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
            SecretKey key1 = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
            // The transformation name gives no mode or padding, so the provider's defaults for
            // DESede apply, and a peer decrypting this must use the same defaults.
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, key1);
            byte[] plainTextBytes = cipher.doFinal(message);
            // Base64.DEFAULT wraps long output and ends with a newline, so the returned string
            // carries that trailing line break.
            String s = Base64.encodeToString(plainTextBytes, Base64.DEFAULT);
            return s;
        } catch (InvalidKeySpecException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, a fixed message string is returned instead of an id, so a null
        // check alone cannot tell it apart from a real value.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "请给个权限";
        }
        return tm.getDeviceId();
    }

    /**
     * 隐藏手机号中间四位显示****
     */
    public static String phoneHide(String phone) {
        // Each run matching three, four and four digits keeps its outer groups and masks the
        // middle, e.g. 12345678901 becomes 123****8901; shorter digit runs are left unchanged, and
        // a null phone throws.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }


    /**
     * 获取Android Id
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取mac String
     */
    public static String getMacDefault(Context context) {
        String mac = "";
        // A null context yields an empty string, but missing connection info yields null, so
        // callers must handle both.
        if (context == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        // Any exception from the Wi-Fi service is swallowed and leaves info null, which returns
        // null just below.
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH makes the hex letters upper-case the same way under every device
            // locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Android 6.0（包括） - Android 7.0（不包括）
     */
    public static String getMacAddress() {
        String macSerial = null;
        String str = "";
        try {
            // Reads the sysfs address file of wlan0 through a shell process and keeps only the
            // first line, trimmed.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // The loop ends at the first line read or at end of output, so empty output leaves
            // macSerial null, as does an IOException thrown before any line arrives.
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Android 7.0及以上
     */
    public static String getMacFromHardware() {
        try {
            // Only the interface named wlan0, compared case-insensitively, is used; if it is
            // absent the loop ends and null is returned, and any exception also leads to null.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Log.d("Utils", "all:" + all.size());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 with no hardware address returns null at once.
                if (macBytes == null) {
                    return null;
                }

                Log.d("Utils", "macBytes:" + macBytes.length + "," + nif.getName());
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as two unsigned upper-case hex digits, so byte 0xAB gives
                    // "AB:" rather than a negative value; six bytes give 18 characters, 17 once
                    // the trailing colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                // Drops the trailing colon; the length check keeps an empty address array from
                // throwing and makes it return "".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMac(Context context) {
        String macAddress = "";
        // The three branches cover every SDK level: below M reads WifiManager, M up to but not
        // including N reads the sysfs file, and N and above reads NetworkInterface; each can
        // return null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getMacDefault(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            macAddress = getMacFromHardware();
        }
        return macAddress;
    }

    /**
     * Cache for isDebugMode: -1 means not yet computed, 1 means debuggable, 0 means not.
     */
    private static int sIsDebugMode = -1;

    public static boolean isDebugMode(Context context) {
        // Only the first call reads FLAG_DEBUGGABLE from the context; later calls return the
        // cached answer whatever context they pass, and a null ApplicationInfo counts as not
        // debuggable.
        if (sIsDebugMode == -1) {
            sIsDebugMode =
                    context.getApplicationInfo() != null &&
                            (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
        }
        return sIsDebugMode == 1;
    }

    public static void changeNick(String signInfo) {
        HashMap<String, Object> profileMap = new HashMap();
        // Only a non-empty nickname goes into the map; with empty input the profile call is still
        // made, with an empty map.
        if (!TextUtils.isEmpty(signInfo)) {
            profileMap.put("Tag_Profile_IM_Nick", signInfo);
        }
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // Failures show a short toast with the IM error code and description; success is
                // only logged.
                ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);
            }

            @Override
            public void onSuccess() {
                Log.e("gjj", "更换成功");
            }
        });
    }

    /**
     * 保存登陆信息
     */
    public static void saveLoginInfo(BaseResponse<LoginResponse> response) {
        // The whole data object is kept as JSON under personInfo, which refreshInfo later reads
        // back, and key fields are also stored separately; response.data must be non-null.
        SharePreferUtil.putString("personInfo", new Gson().toJson(response.data));
        SharePreferUtil.putString("expirationDate", response.data.getExpirationDate());
        SharePreferUtil.putString("token", response.data.getToken());
        SharePreferUtil.putString("tokenHead", response.data.getTokenHead());
        // Member fields, including the avatar, are written only when a member is present;
        // otherwise the earlier values under those keys stay.
        if (response.data.getMember() != null) {
            SharePreferUtil.putString("fullName", response.data.getMember().getFullName());
            SharePreferUtil.putString("userName", response.data.getMember().getUsername());
            SharePreferUtil.putInt("id", response.data.getMember().getId());
            SharePreferUtil.putString("avatar", response.data.getMember().getIcon());
            SharePreferUtil.putString("city", response.data.getMember().getCity());
            SharePreferUtil.putBoolean("interestStatus", response.data.getMember().isInterestStatus());
        }
    }

    public static void refreshInfo(LoginResponse.MemberBean bean) {
        Gson gson = new Gson();
        LoginResponse mResponse = null;
        // Works only on a JSON copy stored earlier under personInfo; when nothing is stored, the
        // call does nothing.
        String resoponseInfo = SharePreferUtil.getString("personInfo", "");
        if (!TextUtils.isEmpty(resoponseInfo)) {
            mResponse = gson.fromJson(resoponseInfo, new TypeToken<LoginResponse>() {
            }.getType());
            // Only the member inside personInfo is replaced; the separate keys such as fullName,
            // id and city keep their old values.
            mResponse.setMember(bean);
            SharePreferUtil.putString("personInfo", gson.toJson(mResponse));
        }
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(LoginResponse loginData) {
        // Unlike the BaseResponse overload, this one requires a non-null member, since getMember()
        // is dereferenced without a check, and it stores no avatar.
        String personInfo = new Gson().toJson(loginData);
        SharePreferUtil.putString("expirationDate", loginData.getExpirationDate());
        SharePreferUtil.putString("personInfo", personInfo);
        SharePreferUtil.putString("token", loginData.getToken());
        SharePreferUtil.putString("tokenHead", loginData.getTokenHead());
        SharePreferUtil.putString("fullName", loginData.getMember().getFullName());
        SharePreferUtil.putString("userName", loginData.getMember().getUsername());
        SharePreferUtil.putInt("id", loginData.getMember().getId());
        SharePreferUtil.putString("city", loginData.getMember().getCity());
        SharePreferUtil.putBoolean("interestStatus", loginData.getMember().isInterestStatus());
    }


    /**
     * 保存律师信息
     */
    public static void saveLawyerLoginInfo(BaseResponse<AttorneyLoginResponse> response) {
        // Writes the same personInfo, token, userName and tokenHead keys as a member login,
        // overwriting them; getLegalPersonnel() must be non-null.
        SharePreferUtil.putString("personInfo", new Gson().toJson(response.data));
        SharePreferUtil.putString("token", response.data.getToken());
        SharePreferUtil.putString("userName", response.data.getLegalPersonnel().getUsername());
        SharePreferUtil.putString("tokenHead", response.data.getTokenHead());
    }

    public static AddressXmlParserHandler getChooseAddressFadeData(Context context) {
        AssetManager assetManager = context.getAssets();
        // Stays null if opening the asset or creating the parser fails; if parsing fails midway,
        // the handler is returned with whatever it had collected.
        AddressXmlParserHandler handler = null;
        try {
            InputStream inputStream_city = assetManager.open("province_data.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            handler = new AddressXmlParserHandler();
            parser.parse(inputStream_city, handler);
            inputStream_city.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return handler;
    }

    /**
     * 状态为25、26时返回对应图标，否则按服务类型取图标
     */
    public static int getImgResouceForTagType(int singlecardState, int TagType) {
        // States 25 and 26 pick fixed icons; 0, 1, 2 and every other state fall to the int
        // overload, e.g. state 1 with type 10 gives icon_user_im_flgw.
        switch (singlecardState) {
            case 0:
                return getImgResourceForType(TagType);
            case 1:
            case 2:
                return getImgResourceForType(TagType);
            case 25:
                return R.mipmap.icon_lawyer_home;
            case 26:
                return R.mipmap.icon_user_home;
            default:
                return getImgResourceForType(TagType);
        }
    }

    public static String getRole(String role) {
        String showRole = "";
        // Maps each server role name to its display label; an unknown role gives an empty string,
        // and a null role throws, as a switch on a null String does.
        switch (role) {
            case "Member":
                showRole = "用户";
                break;
            case "Attorney":
                showRole = "律师";
                break;
            case "Mediator":
                showRole = "调解员";
                break;
            case "Clerk":
                showRole = "书记员";
                break;
            case "Applicant":
                showRole = "申请人";
                break;
            case "Respondent":
                showRole = "被申请人";
                break;
            case "Agent":
                showRole = "委托代理人";
                break;
            case "Other":
                showRole = "其他";
                break;

        }
        return showRole;

    }


    /**
     * 获取枚举值
     */
    public static String getEnumIdentify(String role) {
        String showRole = "";
        // Inverse of getRole, mapping each label back to its role name; the two tables must stay
        // in step, and an unmatched label gives an empty string.
        switch (role) {
            case "用户":
                showRole = "Member";
                break;
            case "律师":
                showRole = "Attorney";
                break;
            case "调解员":
                showRole = "Mediator";
                break;
            case "书记员":
                showRole = "Clerk";
                break;
            case "申请人":
                showRole = "Applicant";
                break;
            case "被申请人":
                showRole = "Respondent";
                break;
            case "委托代理人":
                showRole = "Agent";
                break;
            case "其他":
                showRole = "Other";
                break;

        }
        return showRole;

    }

    public static int getImgResourceForType(String tagType) {
        // Null, empty and unknown service names all give the video icon, the same as the first
        // case.
        int resource = R.mipmap.icon_user_im_video;
        if (!TextUtils.isEmpty(tagType)) {
            switch (tagType) {
                case "在线咨询":
                    resource = R.mipmap.icon_user_im_video;
                    break;
                case "法律顾问":
                    resource = R.mipmap.icon_user_im_flgw;
                    break;
                case "委托代理":
                    resource = R.mipmap.icon_user_im_wtdl;
                    break;
                case "法律援助":
                    resource = R.mipmap.icon_user_im_flyz;
                    break;
                case "纠纷调解":
                    resource = R.mipmap.icon_user_im_jftj;
                    break;
                case "文书起草":
                    resource = R.mipmap.icon_user_im_wsqc;
                    break;
                case "风险代理":
                    resource = R.mipmap.icon_user_im_fxdl;
                    break;
                case "上门服务":
                    resource = R.mipmap.icon_user_im_smfw;
                    break;
                case "升级服务":

                    resource = R.mipmap.icon_user_im_sjfw;
                    break;
                default:
                    resource = R.mipmap.icon_user_im_video;
                    break;
            }

        }

        return resource;
    }

    /**
     * 根据服务类型获取对应的提示文案
     */
    public static int getServiceTypeForInteger(String imCallType) {
        int aintResouerce;
        // Takes the same service names as the String getImgResourceForType but maps them to prompt
        // string resources; unmatched names get im_default_service, while a null name throws
        // because it is switched on directly.
        switch (imCallType) {
            case "在线咨询":
                aintResouerce = R.string.im_call_phone;
                break;
            case "法律顾问":
                aintResouerce = R.string.im_call_falvguwen;
                break;
            case "委托代理":
                aintResouerce = R.string.im_call_weituodaili;
                break;
            case "法律援助":
                aintResouerce = R.string.im_call_falvyuanzhu;
                break;
            case "纠纷调解":
                aintResouerce = R.string.im_call_jiufentiaojie;
                break;
            case "文书起草":
                aintResouerce = R.string.im_call_wenshuqicao;
                break;
            case "风险代理":
                aintResouerce = R.string.im_call_fengxiandaili;
                break;
            case "上门服务":
                aintResouerce = R.string.im_call_home;
                break;
            case "升级服务":
                aintResouerce = R.string.im_call_shengjifuwu;
                break;
            default:
                aintResouerce = R.string.im_default_service;
                break;
        }
        return aintResouerce;
    }

    private static boolean isInstallPackage(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false; the MyApplication instance supplies the PackageManager, so no
            // Context argument is needed.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    public static boolean isTxMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    public static boolean isBdMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 开启调用高德地图  方法
     */
    public static void openGaoDeNavi(Context context, double sLat, double sLon, String sNam, double dLat, double dLon,
                                     String dNam) {
        // Builds a route-plan URI for the PN_GAODE_MAP app; check isGdMapInstalled first, since
        // setPackage limits the intent to that app and startActivity throws when it is absent.
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan?sourceApplication=" + "maxuslife");
        // An origin latitude of exactly 0 means there is no origin, so the start parameters are
        // left out; the longitude is not checked. Names are URI-encoded so spaces and non-ASCII
        // text survive.
        if (sLat != 0) {
            stringBuffer.append("&sname=").append(Uri.encode(sNam)).
                    append("&slat=").append(sLat).
                    append("&slon=").append(sLon);
        }
        stringBuffer.append("&dlat=").append(dLat).
                append("&dlon=").append(dLon).
                append("&dname=").append(Uri.encode(dNam)).
                append("&dev=").append(0).
                append("&t=").append(0);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_GAODE_MAP);
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 开启调用腾讯地图
     */
    public static void openTencentMap(Context context, double sLat, double sLon, String sNam, double dLat, double dLon,
                                      String dNam) {
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive&policy=0&referer="
                + "zhongshuo");
        // Follows the same rule as openGaoDeNavi: an sLat of 0 omits the start, and coordinates
        // are written as latitude,longitude pairs.
        if (sLat != 0) {
            stringBuffer.append("&from=").append(Uri.encode(sNam)).
                    append("&fromcoord=").append(sLat).
                    append(",").append(sLon);
        }
        stringBuffer.append("&to=").append(Uri.encode(dNam)).
                append("&tocoord=").append(dLat).append(",").append(dLon);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_TENCENT_MAP);
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 调用百度地图方法
     */
    public static void openBaiDuNavi(Context context, double sLat, double sLon, String sNam, double dLat, double dLon,
                                     String dNam) {
        // Coordinates arrive in GCJ-02 and are converted to BD-09 before use; as used here, the
        // returned array holds latitude at index 0 and longitude at index 1.
        double[] desCoordinate = GpsUtils.gcj02_To_Bd09(dLat, dLon);
        dLat = desCoordinate[0];
        dLon = desCoordinate[1];
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?mode=driving&");
        // The origin check tests the unconverted latitude and only then converts the origin.
        if (sLat != 0) {
            double[] originCoordinate = GpsUtils.gcj02_To_Bd09(sLat, sLon);
            sLat = originCoordinate[0];
            sLon = originCoordinate[1];
            stringBuffer.append("origin=").append("latlng:").
                    append(sLat).append(",").append(sLon).
                    append("|name:").append(Uri.encode(sNam));
        }
        stringBuffer.append("&destination=latlng:").
                append(dLat).append(",").append(dLon).append("|name:").append(Uri.encode(dNam));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_BAIDU_MAP);
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 导航跳转应用商店下载
     */
    public static void downLoadMap(Context context, String packageName) {
        Uri uri;
        // Any package other than the PN_GAODE_MAP and PN_BAIDU_MAP constants takes the
        // PN_TENCENT_MAP branch, so an unknown name opens that app's store page.
        if (packageName.equals(PN_GAODE_MAP)) {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            uri = Uri.parse("market://details?id=" + PN_GAODE_MAP);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (packageName.equals(PN_BAIDU_MAP)) {
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            uri = Uri.parse("market://details?id=" + PN_BAIDU_MAP);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
            uri = Uri.parse("market://details?id=" + PN_TENCENT_MAP);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * 判断定位功能
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        // From KITKAT on, a missing LOCATION_MODE setting counts as off, and any mode other than
        // LOCATION_MODE_OFF counts as on; older versions treat any non-empty allowed-providers
        // list as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                return false;
            } else {
                return true;
            }
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static String getAttentionStatus(String attentionPaid) {
        String statusFollow = "关注";
        // Unknown values keep the NoAttention label; a null value throws.
        switch (attentionPaid) {
            case "NoAttention":
                statusFollow = "关注";
                break;
            case "AttentionPaid":
                statusFollow = "已关注";
                break;
            case "MutualAttention":
                statusFollow = "互相关注";
                break;
            default:
                break;
        }
        return statusFollow;
    }

    public static int getImgResourceForType(int tagType) {
        int resource = R.mipmap.icon_user_im_video;
        // Numeric type codes 4 and 9 to 16 map into the same icon set as the String overload; any
        // other code gives the video icon.
        switch (tagType) {
            case 4:
                resource = R.mipmap.icon_user_im_video;
                break;
            case 9:
                resource = R.mipmap.icon_user_im_smfw;
                break;
            case 10:
                resource = R.mipmap.icon_user_im_flgw;
                break;
            case 11:
                resource = R.mipmap.icon_user_im_wtdl;
                break;
            case 12:
                resource = R.mipmap.icon_user_im_flyz;
                break;
            case 13:
                resource = R.mipmap.icon_user_im_sjfw;
                break;
            case 14:
                resource = R.mipmap.icon_user_im_jftj;
                break;
            case 15:
                resource = R.mipmap.icon_user_im_wsqc;
                break;
            case 16:
                resource = R.mipmap.icon_user_im_fxdl;
                break;
        }
        return resource;
    }
}

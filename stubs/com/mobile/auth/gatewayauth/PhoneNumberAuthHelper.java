/**
 * Stand-in for the Aliyun number-auth SDK's PhoneNumberAuthHelper (Umeng verify one-tap login).
 * By default the device has no operator number: every call answers failure (code 600007). Only a
 * test's own call (setOperatorNumber) gives it one; getLoginToken then shows the auth page with the
 * login button the app configures and the registered XML views. Tapping the button answers
 * {"code":"600000","token":...}; leaving the page with back answers {"code":"700000",...}. The
 * backend stand-in resolves the token with phoneOfToken.
 */
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneNumberAuthHelper {
    private static final String VENDOR = "CMCC";

    private static volatile String operatorNumber;
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private boolean loggerEnable;
    private Dialog page;
    private View loading;

    /** Each caller gets its own helper, so pages registered by an earlier screen don't pile up. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        PhoneNumberAuthHelper helper = new PhoneNumberAuthHelper();
        helper.listener = listener;
        return helper;
    }

    /** A test's own call: the number of the device's SIM; null (the default) means none. */
    public static void setOperatorNumber(String phone) {
        operatorNumber = phone;
    }

    /** For the backend stand-in: the phone number a one-tap token was issued for, or null if unknown. */
    public static String phoneOfToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The secret key is not checked here. */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public void checkEnvAvailable(int type) {
        if (operatorNumber == null) {
            answer(false, json("600007", "未检测到sim卡", null));
        } else {
            answer(true, json("600024", "终端支持认证", null));
        }
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preListener) {
        final boolean available = operatorNumber != null;
        handler.post(() -> {
            if (available) {
                preListener.onTokenSuccess(VENDOR);
            } else {
                preListener.onTokenFailed(VENDOR, json("600007", "未检测到sim卡", null));
            }
        });
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void getLoginToken(Context context, int timeout) {
        final String phone = operatorNumber;
        if (phone == null) {
            answer(false, json("600007", "未检测到sim卡", null));
            return;
        }
        showPage(context, phone);
    }

    public void hideLoginLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
            loading = null;
        }
    }

    /** The page: background, masked number, login button, login loading, and every registered XML view on top. */
    private void showPage(Context context, String phone) {
        quitLoginPage();
        FrameLayout root = new FrameLayout(context);
        TextView number = new TextView(context);
        number.setText(phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        Button login = new Button(context);
        login.setText("本机号码一键登录");
        FrameLayout.LayoutParams loginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        if (uiConfig != null) {
            int background = context.getResources().getIdentifier(uiConfig.pageBackgroundPath, "drawable", context.getPackageName());
            if (background != 0) {
                root.setBackgroundResource(background);
            }
            number.setTextColor(uiConfig.numberColor);
            number.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.numberSize);
            numberParams.topMargin = (int) (uiConfig.numFieldOffsetY * context.getResources().getDisplayMetrics().density);
            login.setText(uiConfig.logBtnText);
            login.setTextColor(uiConfig.logBtnTextColor);
            login.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.logBtnTextSize);
            int button = context.getResources().getIdentifier(uiConfig.logBtnBackgroundPath, "drawable", context.getPackageName());
            if (button != 0) {
                login.setBackgroundResource(button);
            }
            loginParams.topMargin = (int) (uiConfig.logBtnOffsetY * context.getResources().getDisplayMetrics().density);
        }
        root.addView(number, numberParams);
        login.setOnClickListener(v -> {
            loading.setVisibility(View.VISIBLE);
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, phone);
            answer(true, json("600000", "获取token成功", token));
        });
        root.addView(login, loginParams);
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutInflater inflater = LayoutInflater.from(context);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = inflater.inflate(config.layoutRes, root, false);
            root.addView(view);
            config.delegate.rootView = view;
            config.delegate.onViewCreated(view);
        }
        page = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(dialog -> {
            page = null;
            cancelPage();
        });
        page.show();
    }

    private void cancelPage() {
        quitLoginPage();
        answer(false, json("700000", "用户取消操作", null));
    }

    /** Answers on the main thread to the listener set at that time (the app may clear it meanwhile). */
    private void answer(final boolean success, final String ret) {
        handler.post(() -> {
            if (loggerEnable) {
                Log.d("PhoneNumberAuthHelper", ret);
            }
            TokenResultListener current = listener;
            if (current == null) {
                return;
            }
            if (success) {
                current.onTokenSuccess(ret);
            } else {
                current.onTokenFailed(ret);
            }
        });
    }

    private static String json(String code, String msg, String token) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"" + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
    }
}

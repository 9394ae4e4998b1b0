/**
 * Stand-in for the Aliyun number-auth SDK's AuthUIConfig: styling of the one-tap auth page. The
 * stand-in page draws only its background, the masked number, the login button and the login loading,
 * so only their settings are kept; the others are accepted.
 */
package com.mobile.auth.gatewayauth;

/**
 * The builder's values are copied once by create, and setters whose body only returns drop their
 * argument.
 */
public class AuthUIConfig {
    final String pageBackgroundPath;
    final int numberColor;
    final int numberSize;
    final int numFieldOffsetY;
    final String logBtnText;
    final int logBtnTextColor;
    final int logBtnTextSize;
    final String logBtnBackgroundPath;
    final int logBtnOffsetY;

    private AuthUIConfig(Builder builder) {
        pageBackgroundPath = builder.pageBackgroundPath;
        numberColor = builder.numberColor;
        numberSize = builder.numberSize;
        numFieldOffsetY = builder.numFieldOffsetY;
        logBtnText = builder.logBtnText;
        logBtnTextColor = builder.logBtnTextColor;
        logBtnTextSize = builder.logBtnTextSize;
        logBtnBackgroundPath = builder.logBtnBackgroundPath;
        logBtnOffsetY = builder.logBtnOffsetY;
    }

    public static class Builder {
        private String pageBackgroundPath;
        private int numberColor = 0xFF000000;
        private int numberSize = 17;
        private int numFieldOffsetY;
        private String logBtnText = "本机号码一键登录";
        private int logBtnTextColor = 0xFF000000;
        private int logBtnTextSize = 16;
        private String logBtnBackgroundPath;
        private int logBtnOffsetY;

        public Builder setPageBackgroundPath(String drawableName) {
            pageBackgroundPath = drawableName;
            return this;
        }

        public Builder setNumberColor(int color) {
            numberColor = color;
            return this;
        }

        public Builder setNumberSize(int sp) {
            numberSize = sp;
            return this;
        }

        public Builder setNumFieldOffsetY(int dp) {
            numFieldOffsetY = dp;
            return this;
        }

        public Builder setStatusBarColor(int color) { return this; }

        public Builder setLogoOffsetY(int dp) { return this; }

        public Builder setSloganHidden(boolean hidden) { return this; }

        /**
         * Ignored, since this page has no privacy checkbox and the login button answers whatever
         * state is set, whereas the SDK page shows a privacy checkbox in the given state.
         */
        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder setLogBtnOffsetY(int dp) {
            logBtnOffsetY = dp;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int dp) { return this; }

        public Builder setLogBtnBackgroundPath(String drawableName) {
            logBtnBackgroundPath = drawableName;
            return this;
        }

        public Builder setLogBtnTextSize(int sp) {
            logBtnTextSize = sp;
            return this;
        }

        public Builder setLogBtnHeight(int dp) { return this; }

        public Builder setSwitchAccHidden(boolean hidden) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }

        public Builder setCheckboxHidden(boolean hidden) { return this; }

        public Builder setLightColor(boolean light) { return this; }

        public Builder setNavHidden(boolean hidden) { return this; }

        public Builder setStatusBarUIFlag(int flag) { return this; }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return this; }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return this; }

        public Builder setVendorPrivacyPrefix(String prefix) { return this; }

        public Builder setVendorPrivacySuffix(String suffix) { return this; }

        public Builder setLogoImgPath(String drawableName) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}

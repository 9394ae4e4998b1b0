/** Stand-in for the Aliyun number-auth SDK's AuthRegisterXmlConfig: one custom layout for the auth page and its delegate. */
package com.mobile.auth.gatewayauth;

public class AuthRegisterXmlConfig {
    final int layoutRes;
    final AbstractPnsViewDelegate delegate;

    private AuthRegisterXmlConfig(Builder builder) {
        layoutRes = builder.layoutRes;
        delegate = builder.delegate;
    }

    public static class Builder {
        private int layoutRes;
        private AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layoutRes, AbstractPnsViewDelegate delegate) {
            this.layoutRes = layoutRes;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}

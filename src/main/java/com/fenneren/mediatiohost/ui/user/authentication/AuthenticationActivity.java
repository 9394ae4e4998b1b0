/*
 * Screen for applying for verification: it inflates the authentication layout, turns off KitKat
 * translucency, full screen, sticky events and the Rx bus, takes no extras, handles no events, and
 * when its views are set up only calls initLeftAndCenter with its heading text.
 */
package com.fenneren.mediatiohost.ui.user.authentication;

import android.os.Bundle;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.event.EventCenter;

public class AuthenticationActivity extends BaseActivity {

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_authentication;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        initLeftAndCenter("申请认证");

    }
}

/*
 * A full-screen activity that only inflates activity_refuse, takes no extras, binds no views and
 * opts out of RxBus, sticky events and KitKat translucency.
 */
package com.fenneren.mediatiohost.ui.dialog;

import android.os.Bundle;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.event.EventCenter;

public class RefuseActivity extends BaseActivity {

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_refuse;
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        // Returning true asks BaseActivity for full-screen display, the same choice SplashActivity
        // makes.
        return true;
    }

    @Override
    protected void initViewsAndEvents() {

    }
}

/*
 * Activity that shows a fragment inside the R.id.layout_id container and opts into sticky
 * EventCenter events through its BaseActivity hooks, although onReceivedEvent ignores them. On
 * setup it reads an int stored under KEY in the launch intent into type. The show overloads
 * replace whatever fragment currently fills the container.
 */
package com.fenneren.mediatiohost.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.event.EventCenter;

public class ContainerActivity extends BaseActivity {
    public  static final int LAYOUT_ID = R.id.layout_id;
    public static final String KEY = "Container_Key";
    private int type = 0;
    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        // The intent must carry extras or getExtras() returns null and this line throws; when
        // extras exist but KEY is absent, type becomes 0.
        type = getIntent().getExtras().getInt(KEY, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_container;
    }


    private void show(BaseFragment fragment) {
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(LAYOUT_ID, fragment).commit();
    }

    private void show(BaseFragment fragment, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(LAYOUT_ID, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 || requestCode == 10002) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(0);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return true;
    }

    @Override
    protected boolean isregiestRxBus() {
        return true;
    }

    @Override
    protected void onReceivedEvent(EventCenter value) {

    }

    /**
     * Both window flags are consumed by BaseActivity; this screen requests translucency but not
     * full screen.
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

/**
 * Exposes finish so hosted fragments can close the container.
 */
public void finishSelf(){
    finish();
}
}

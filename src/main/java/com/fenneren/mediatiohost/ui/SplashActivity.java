/*
 * Shows a full-screen splash that counts down from six seconds and then opens
 * HomepagerWebviewActivity. On first launch, when the stored "firstTime" flag is 0, a
 * PrivateDialog must be accepted first. Accepting saves the flag and only then starts the
 * countdown. A single Timer drives a TimerTask that hops to the UI thread each second. The task
 * updates the seconds label, swaps in the ad background and reveals the skip area midway, and
 * finally jumps. The skip area, the last tick and onDestroy each cancel that same timer.
 */
package com.fenneren.mediatiohost.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.dialog.PrivateDialog;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {


    AutoRelativeLayout splash_main;
    TextView splash_secondes_tv;
    AutoRelativeLayout splash_seconde_al;
    /**
     * Counter starting at 6 and decremented once per tick before use, so the label first reads
     * "5s".
     */
    private int duration = 6;
    /**
     * Shared by the countdown task, the skip click, the dialog's agree button and onDestroy, which
     * is why cancelling it in any of them stops the countdown.
     */
    Timer timer = new Timer();
    /**
     * Copy of the stored first-launch flag: 0 routes to the privacy dialog, any other value starts
     * the countdown at once.
     */
    int firstTime = 0;

    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, so view updates are posted
            // to the UI thread here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    duration--;
                    splash_secondes_tv.setText(duration + "s");
                    // Trace from 6: ticks give 5, 4, 3, 2, 1, and only 3 satisfies this range, so
                    // the ad and skip area appear on the third second.
                    if (duration<4&&duration>2){
                        //显示广告
                        splash_main.setBackgroundResource(R.mipmap.guanggao);
                        splash_seconde_al.setVisibility(View.VISIBLE);
                    }else if(duration<2){
                        timer.cancel();
                        jumpActivity();
                    }
                }
            });
        }
    };

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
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
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        splash_main = findViewById(R.id.splash_main);
        splash_secondes_tv = findViewById(R.id.splash_secondes_tv);
        splash_seconde_al = findViewById(R.id.splash_seconde_al);
        //是否是第一次进入该application
        firstTime = SharePreferUtil.getInt("firstTime", 0);



        // Skip area, hidden until the ad shows, cancels the timer before jumping so no later tick
        // can start the next activity a second time.
        splash_seconde_al.setOnClickListener(v -> {
            timer.cancel();
            jumpActivity();
        });
        if (firstTime == 0) {
            showDialog();
        } else {
            // First tick after 1000 ms, then every 1000 ms.
            timer.schedule(task, 1000, 1000);
        }
    }


    private void showDialog() {

        PrivateDialog dialog = new PrivateDialog.Builder(mContext).setPositiveButton(new PrivateDialog.ClickAgreeLisener() {
            @Override
            public void setOnclick(String text, Dialog dialog) {
                //第一次进入application标志设置为已经打开过
                SharePreferUtil.putInt("firstTime", 1);
                dialog.dismiss();
                // The countdown starts only after agreement, so a first-launch user stays on the
                // splash until the dialog is accepted.
                timer.schedule(task, 1000, 1000);
            }
        }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // For a 1080×1920 display this gives a 864×1152 dialog.
        p.width = (int) (d.getWidth() * 0.8);    //宽度为屏幕的80%
        p.height = (int) (d.getHeight() * 0.6);   //高度设置为屏幕的0.6
        dialog.getWindow().setAttributes(p);     //设置生效
    }


    private void jumpActivity() {
        Intent intent = new Intent(this, HomepagerWebviewActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack so Back does not return to it.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks once the activity is gone; the null check guards a second call.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

/*
 * Shows a bottom sheet with a user's avatar, name and time text, a follow button and an "at"
 * action, and forwards those two clicks to a caller-supplied callback. The caller sets the
 * callback and then shows the dialog; onCreate binds the views, applies the full-width dim window
 * settings and wires the two buttons. The content setters write straight into those views, so they
 * work once onCreate has run, which for a Dialog happens on the first show.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;

public class BottomPersonalDialog extends Dialog {

    private TextView dialog_live_bottom_personal_at_name;
    private TextView dialog_live_bottom_personal_time_tv;
    private ImageView dialog_live_bottom_personal_head_img;
    private TextView dialog_live_bottom_personal_at_follow,dialog_live_bottom_personal_at_tv;
    /**
     * Read once in onCreate; a callback set after the dialog is first created is stored but not
     * wired to the buttons.
     */
    private setOnRenmarkLisenter mListener;
    /**
     * Kept for Glide, which ties the avatar image load to this context.
     */
    private Context mContext;
    public BottomPersonalDialog(@NonNull Context context) {
        super(context, R.style.PickCustomDialog);
        mContext = context;
    }

    public BottomPersonalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    /**
     * 设置对外额数据改变接口
     * */
    public void setOnRenmarkLisenter(setOnRenmarkLisenter mistener){
        this.mListener = mistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_bottom_personal);
        dialog_live_bottom_personal_head_img = findViewById(R.id.dialog_live_bottom_personal_head_img);
        dialog_live_bottom_personal_at_name = findViewById(R.id.dialog_live_bottom_personal_at_name);
        dialog_live_bottom_personal_time_tv = findViewById(R.id.dialog_live_bottom_personal_time_tv);
        dialog_live_bottom_personal_at_follow = findViewById(R.id.dialog_live_bottom_personal_at_follow);
        dialog_live_bottom_personal_at_tv = findViewById(R.id.dialog_live_bottom_personal_at_tv);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        ViewGroup.LayoutParams ip = dialogWindow.getAttributes();
        ip.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ip.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(ip.width, ip.height);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

        // With no callback at creation time, both buttons get no click handler at all.
        if (mListener != null){
            dialog_live_bottom_personal_at_follow.setOnClickListener(v ->{
                mListener.onFollowLisener();
            });
            dialog_live_bottom_personal_at_tv.setOnClickListener(v ->{
                mListener.onAtLisener();
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }


    /**
     * Loads the avatar URL cropped to a circle, showing the placeholder image until the load
     * completes.
     */
    public void setDialog_live_bottom_personal_head_img(String headimgurl){
        Glide.with(mContext).load(headimgurl).
                placeholder(R.mipmap.img_bg_default).
                circleCrop().
                into(dialog_live_bottom_personal_head_img);
    }
    public void setDialog_live_bottom_personal_at_follow(boolean follow){
        // Only switches the button label between the followed and follow captions; no click
        // handling depends on it.
        dialog_live_bottom_personal_at_follow.setText(follow?"已关注":"+关注");
    }
    public void setDialog_live_bottom_personal_at_name(String nick_name){
        dialog_live_bottom_personal_at_name.setText(nick_name);
    }
    public void setDialog_live_bottom_personal_time_tv(String time){
        dialog_live_bottom_personal_time_tv.setText(time);
    }


    /**
     * Callback for the two actions; neither method gets arguments, so the caller must already know
     * which user the dialog shows.
     */
    public interface setOnRenmarkLisenter{
        void onFollowLisener();
        void onAtLisener();
    }


    public setOnRenmarkLisenter getmListener() {
        return mListener;
    }

    /**
     * Stores into the same field as setOnRenmarkLisenter, with the same once-in-onCreate timing.
     */
    public void setmListener(setOnRenmarkLisenter mListener) {
        this.mListener = mListener;
    }
}

/*
 * Shows a full-width menu anchored to the bottom of the screen with up to four action rows (photo,
 * local photos, take video, pick video) plus a cancel row. Each row's label comes from a
 * constructor argument. The constructors only store the texts; onCreate inflates the layout,
 * applies the dim and bottom-gravity window settings, then shows or hides each row by whether its
 * text is empty. Callers register click listeners through the setters, and onClick routes each
 * row's click to its listener, dismissing after some rows but not others. Listeners are read at
 * click time, so they may be set before or after show.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenneren.mediatiohost.R;

/**
 * 常规的底部菜单选择
 *
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {
    /**拍照**/
    private TextView photographBtn;
    /**本地相册**/
    private TextView localPhotosBtn;
    /**拍视频**/
    private TextView videographBtn;
    /**本地视频**/
    private TextView localVideosBtn;
    /**取消按钮**/
    private TextView cancelBtn;
    /**
     * Divider shown under the photo row only when that row has text; nothing here ever hides it,
     * so otherwise its visibility is whatever the layout declares.
     */
    private View view_line_1_photo;
    private View view_line_2_video;
    /**
     * One listener per row; each may stay null, in which case clicking that row does nothing
     * beyond any dismiss that onClick performs for it.
     */
    private View.OnClickListener confirmListener, cancelListener, middleListener,videoListener, selectVideoListener;

    /**
     * Row labels; an empty or null text hides its row, or, for the take-video and cancel rows,
     * leaves the layout's own text and visibility.
     */
    private String confirmText, cancelText, middleText, takeVideoText, selectVideoText;

    public BottomMenuDialog(@NonNull Context context) {
        super(context, R.style.PickCustomDialog);
    }

    public BottomMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sets only the photo and local-photo rows; the video rows stay hidden or at layout defaults,
     * and cancel keeps its layout label.
     */
    public BottomMenuDialog(@NonNull Context context, String confirmText, String centerText) {
        super(context, R.style.PickCustomDialog);
        this.confirmText = confirmText;
        this.middleText = centerText;
    }

    public BottomMenuDialog(@NonNull Context context, String confirmText, String centerText, String cancelText) {
        super(context, R.style.PickCustomDialog);
        this.confirmText = confirmText;
        this.middleText = centerText;
        this.cancelText = cancelText;
    }

    /**
     * This overload takes the pick-video text before the cancel text, while the six-argument one
     * puts cancel third.
     */
    public BottomMenuDialog(@NonNull Context context, String confirmText, String centerText, String selectVideoText,String cancelText) {
        super(context, R.style.PickCustomDialog);
        this.confirmText = confirmText;
        this.middleText = centerText;
        this.selectVideoText = selectVideoText;
        this.cancelText = cancelText;
    }

    /**
     * Full set in this order: photo, local photos, cancel label, take video, pick video.
     */
    public BottomMenuDialog(@NonNull Context context, String confirmText, String centerText, String cancelText,String takeVideoText,String selectVideoText) {
        super(context, R.style.PickCustomDialog);
        this.confirmText = confirmText;
        this.middleText = centerText;
        this.cancelText = cancelText;
        this.takeVideoText = takeVideoText;
        this.selectVideoText = selectVideoText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_bottom);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone; 0.5
        // darkens the content behind to half brightness.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        // The window attributes only carry the MATCH_PARENT width and WRAP_CONTENT height into
        // setLayout, so the sheet spans the screen width and is as tall as its rows.
        ViewGroup.LayoutParams ip = dialogWindow.getAttributes();
        ip.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ip.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(ip.width, ip.height);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        photographBtn = findViewById(R.id.photographBtn);
        localPhotosBtn = findViewById(R.id.localPhotosBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        videographBtn = findViewById(R.id.videographBtn);
        localVideosBtn = findViewById(R.id.localVideosBtn);
        view_line_1_photo = findViewById(R.id.view_line_1_photo);
        view_line_2_video = findViewById(R.id.view_line_2_video);


        // There is no else branch, so an empty take-video text leaves the row and its divider as
        // the layout defines them.
        if (!TextUtils.isEmpty(takeVideoText)){
            videographBtn.setText(takeVideoText);
            videographBtn.setVisibility(View.VISIBLE);
            view_line_2_video.setVisibility(View.VISIBLE);//线
        }

        if (!TextUtils.isEmpty(confirmText)) {
            photographBtn.setText(confirmText);
            photographBtn.setVisibility(View.VISIBLE);
            view_line_1_photo.setVisibility(View.VISIBLE);
        } else {
            photographBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(middleText)) {
            localPhotosBtn.setText(middleText);
            localPhotosBtn.setVisibility(View.VISIBLE);
        } else {
            localPhotosBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(selectVideoText)){
            localVideosBtn.setText(selectVideoText);
            localVideosBtn.setVisibility(View.VISIBLE);
        }else {
            localVideosBtn.setVisibility(View.GONE);
        }

        // The cancel row is never hidden; an empty cancel text keeps the layout's label.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
        }
        // Every row uses this dialog as its listener so that onClick can dispatch by view id.
        cancelBtn.setOnClickListener(this);
        photographBtn.setOnClickListener(this);
        localPhotosBtn.setOnClickListener(this);
        videographBtn.setOnClickListener(this);
        localVideosBtn.setOnClickListener(this);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Photo and local-photo clicks leave the dialog open, so their listeners must dismiss it
        // if needed; the other three rows dismiss after their listener runs, even when the
        // listener is null.
        if (viewId == R.id.photographBtn) {//拍照
            if (confirmListener != null) confirmListener.onClick(view);
        } else if (viewId == R.id.localPhotosBtn) {//本地相册
            if (middleListener != null) middleListener.onClick(view);
        } else if (viewId == R.id.cancelBtn) {//取消
            if (cancelListener != null) cancelListener.onClick(view);
            dismiss();
        } else if (viewId == R.id.videographBtn) {//拍摄
            if (videoListener != null) videoListener.onClick(view);
            dismiss();
        }else if (viewId == R.id.localVideosBtn) {//选择视频上传
            if (selectVideoListener != null) selectVideoListener.onClick(view);
            dismiss();
        }
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public View.OnClickListener getMiddleListener() {
        return middleListener;
    }

    public void setMiddleListener(View.OnClickListener middleListener) {
        this.middleListener = middleListener;
    }

    public View.OnClickListener getVideoListener() {
        return videoListener;
    }

    public void setVideoListener(View.OnClickListener videoListener) {
        this.videoListener = videoListener;
    }

    public View.OnClickListener getSelectVideoListener() {
        return selectVideoListener;
    }

    public void setSelectVideoListener(View.OnClickListener selectVideoListener) {
        this.selectVideoListener = selectVideoListener;
    }
}

/*
 * Shows a modal loading indicator with an animated GIF and a text line. The constructor sets the
 * content view so the text can be changed before showing; show and the showCancelalbe overloads
 * set the text and display the dialog, while dismiss and setProgressText act only while it is
 * showing.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;

public class LoadingDialog extends Dialog {
    private ImageView progressView;
    private TextView contentText;

    private Context context;
    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_layout_loading);
        progressView = findViewById(R.id.progressView);
        contentText = findViewById(R.id.contentText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setContent(String content){
        contentText.setText(content);
    }

    public void show(String content) {
        contentText.setText(content);
        // The text is always set, but the GIF loads and the dialog appears only when the context is
        // a BaseActivity that is neither finishing nor destroyed.
        if (context != null && context instanceof BaseActivity && !((BaseActivity) context).isFinishing()
                && !((BaseActivity) context).isDestroyed()) {
            Glide.with(context).asGif().load(R.drawable.loading_lowb).into(progressView);
            super.show();
        }
    }

    public void showCancelalbe(boolean cancel){
        // Uses a default loading caption when the caller gives none.
        showCancelalbe(cancel, "加载中");
    }

    public void showCancelalbe(boolean cancel,String content){
        // Applies the cancel choice both to the back key and to touches outside the dialog before
        // showing.
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        show(content);
    }

    /**
     * Calling it when the dialog is not shown does nothing.
     */
    public void dismiss(){
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void setProgressText(String progressText){
        if(isShowing()){
            // Updates made while hidden are dropped; setContent or show set the text in that case.
            contentText.setText(progressText);
        }
    }
}

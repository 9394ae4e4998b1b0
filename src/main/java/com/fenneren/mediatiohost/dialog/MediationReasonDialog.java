/*
 * Displays a reason text in a dialog closed by its close icon. Views are bound in the constructor,
 * so setContent works before showing; show displays the dialog only when the context is a
 * BaseActivity that is not finishing, and dismiss is ignored when the dialog is not shown.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;

public class MediationReasonDialog extends Dialog {
    private TextView contentText;
    private ImageView mediation_reason_close;
    private Context context;
    public MediationReasonDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_mediation_reason);
        mediation_reason_close = findViewById(R.id.mediation_reason_close);
        contentText = findViewById(R.id.contentText);
        mediation_reason_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the guarded dismiss defined below.
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setContent(String content){
        contentText.setText(content);
    }

    public void show(String content) {
        // An empty or null text keeps whatever was set last, so reopening with "" shows the
        // previous reason again.
        if (!TextUtils.isEmpty(content))
            contentText.setText(content);
        if (context != null && context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            super.show();
        }
    }

    public void dismiss(){
        if (isShowing()) {
            super.dismiss();
        }
    }
}

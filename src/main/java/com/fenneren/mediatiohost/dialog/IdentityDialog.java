/*
 * Builds a dialog that asks for an identity name and number and hands both, with the dialog
 * itself, to a caller's listener when the ok button is pressed. Callers chain the Builder setters
 * and then call create, which inflates the layout, applies the title and button texts and wires
 * the buttons. Cancel dismisses; ok leaves dismissal to the listener through the dialog it
 * receives.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenneren.mediatiohost.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class IdentityDialog extends Dialog {
    public IdentityDialog(@NonNull Context context) {
        super(context);
    }

    public IdentityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the name text, the number text and the dialog; either text may be empty because
     * nothing here checks the fields.
     */
    public interface ClickFBPYLisener {
        void setOnclick(String identityName, String identityNumber, Dialog dialog);
    }

    /**
     * Holds the texts and the listener across calls; each setter returns the builder so calls can
     * be chained before create.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String cancelText;
        private String okText;
        /**
         * Read when ok is clicked rather than when create runs, so a listener set on the builder
         * after create still applies to dialogs already made.
         */
        private ClickFBPYLisener mlisener;
        private TextView dialog_title, dialog_cancel, dialog_ok;
        private AutoRelativeLayout dialog_ok_rl, dialog_cancel_rl;
        private EditText custom_identity_number, custom_identity_name;
        private LinearLayout pl_dialog_title_panel;

        public Builder(Context context) {
            this.context = context;
        }

        public IdentityDialog.Builder setPositiveButton(ClickFBPYLisener mlistener) {
            mlisener = mlistener;
            return this;
        }

        public IdentityDialog.Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public IdentityDialog.Builder setCancleText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public IdentityDialog.Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public IdentityDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call inflates a fresh layout and rebinds the builder's view fields to that newest
         * dialog; the name and number fields each ok button reads stay those of its own dialog.
         */
        public IdentityDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the CustomDialog theme rather than the theme from the one-argument constructor.
            IdentityDialog dialog = new IdentityDialog(context, R.style.CustomDialog);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.dialog_custom_identity, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog_title = layout.findViewById(R.id.dialog_title);
            // The text fields are this dialog's own, so its ok button reads what was typed in it.
            EditText custom_identity_number = layout.findViewById(R.id.custom_identity_number);
            EditText custom_identity_name = layout.findViewById(R.id.custom_identity_name);
            dialog_cancel = layout.findViewById(R.id.dialog_cancel);
            dialog_ok = layout.findViewById(R.id.dialog_ok);
            // A null title or button text keeps the label from the layout.
            if (title != null) dialog_title.setText(title);
            if (cancelText != null) dialog_cancel.setText(cancelText);
            if (okText != null) dialog_ok.setText(okText);

            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlisener != null) {
                        // The ok button does not dismiss; with no listener set, pressing it does
                        // nothing.
                        mlisener.setOnclick(custom_identity_name.getText().toString(), custom_identity_number.getText().toString(), dialog);
                    }
                }
            });
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without calling the listener.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

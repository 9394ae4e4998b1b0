/*
 * Builds the consent dialog. create inflates the layout and makes the agreement and privacy links
 * open bundled web pages in HomepagerWebviewActivity. Agree passes the text now shown in the
 * content view, plus the dialog, to the listener and leaves closing to it. Cancel dismisses the
 * dialog and, when the context is an Activity, also finishes that Activity. Only the listener is
 * configurable; every text comes from the layout.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;

/**
 * First-run dialog with the user agreement and privacy policy summary, built through Builder.
 */
public class PrivateDialog extends Dialog {
    /**
     * Takes the theme directly; the Builder always passes CustomDialog.
     */
    public PrivateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the shown terms text and the dialog; whether to close it is left to the implementer.
     */
    public interface ClickAgreeLisener {
        void setOnclick(String text, Dialog dialog);
    }

    public static class Builder {
        private Context context;
        private ClickAgreeLisener mlisener;
        /**
         * dialog_content is read through this field when agree is clicked, so the text passed is
         * always taken from the content view of the latest create.
         */
        private TextView dialog_content, dialog_private_agreement, dialog_private_privacy, dialog_cancel, dialog_ok;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener given here is the one the agree button calls.
         */
        public PrivateDialog.Builder setPositiveButton(ClickAgreeLisener mlistener) {
            mlisener = mlistener;
            return this;
        }

        public PrivateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            PrivateDialog dialog = new PrivateDialog(context, R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.dialog_private, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog_content = layout.findViewById(R.id.dialog_content);
            dialog_private_agreement = layout.findViewById(R.id.dialog_private_agreement);
            dialog_private_privacy = layout.findViewById(R.id.dialog_private_privacy);
            dialog_cancel = layout.findViewById(R.id.dialog_cancel);
            dialog_ok = layout.findViewById(R.id.dialog_ok);

            // The two links open the bundled pages the login screens also show.
            dialog_private_agreement.setOnClickListener(v -> openPage("file:///android_asset/dist/index.html#/serviceAgreement?source=app"));
            dialog_private_privacy.setOnClickListener(v -> openPage("file:///android_asset/dist/index.html#/privacyAgreement?source=app"));
            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, agree does nothing and the dialog stays up, leaving
                    // cancel as the way out.
                    if (mlisener != null) {
                        // The text is read at click time from the view, not copied when the dialog
                        // was built.
                        mlisener.setOnclick(dialog_content.getText().toString(), dialog);
                    }
                }
            });
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without consent the app is not used: the dialog closes and its activity ends.
                    dialog.dismiss();
                    // Any other kind of context only gets the dismiss; nothing is finished.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Passes the page to the web activity under the extra key "url". The dialog is not
         * dismissed, so it is still showing when the user returns from the page.
         */
        private void openPage(String url) {
            Intent intent = new Intent(context, HomepagerWebviewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}

/*
 * Builds a confirm dialog. The Builder collects optional texts and one listener; create then
 * inflates the layout, fills only the texts that were set, and wires both buttons. The ok button
 * passes the builder's content string and the dialog to the listener and leaves closing to it.
 * create reads the texts when it runs, so the setters must come first, and each call makes a new
 * dialog.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenneren.mediatiohost.R;

/**
 * Generic confirm dialog with a title, a content text, a cancel and an ok button, built through
 * Builder.
 */
public class PlDialog extends Dialog {
    /**
     * Takes the theme directly; the Builder always passes CustomDialog, whatever theme the
     * caller's context has.
     */
    public PlDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the shown content and the dialog; whether to close it is left to the implementer.
     */
    public interface ClickFBPYLisener {
        void setOnclick(String content, Dialog dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String cancelText;
        private String okText;
        private ClickFBPYLisener mlisener;
        /**
         * These fields hold the views of the latest dialog built; each create reassigns them.
         */
        private TextView dialog_title, dialog_content, dialog_cancel, dialog_ok;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener given here is the one the ok button calls.
         */
        public PlDialog.Builder setPositiveButton(ClickFBPYLisener mlistener) {
            mlisener = mlistener;
            return this;
        }

        public PlDialog.Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public PlDialog.Builder setCancleText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public PlDialog.Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public PlDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Texts left unset keep the layout's defaults.
         */
        public PlDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            PlDialog dialog = new PlDialog(context, R.style.CustomDialog);
            // Inflated with no parent, so the root gets its size from the params passed on the
            // next line rather than from its own layout.
            View layout = inflater.inflate(R.layout.dialog_pl, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog_title = layout.findViewById(R.id.dialog_title);
            dialog_content = layout.findViewById(R.id.dialog_content);
            dialog_cancel = layout.findViewById(R.id.dialog_cancel);
            dialog_ok = layout.findViewById(R.id.dialog_ok);
            // These are null checks, not empty checks: setting "" blanks a view instead of keeping
            // the layout's default.
            if (title != null) dialog_title.setText(title);
            if (content != null) dialog_content.setText(content);
            if (cancelText != null) dialog_cancel.setText(cancelText);
            if (okText != null) dialog_ok.setText(okText);

            // mlisener and content are read from the builder when the button is clicked, so a
            // setter called after create changes what the click calls and passes, but not the text
            // already shown.
            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the ok button does nothing and the dialog stays open.
                    if (mlisener != null) {
                        // The dialog stays open; the listener decides.
                        mlisener.setOnclick(content, dialog);
                    }
                }
            });
            // Dismissal here does not go through the listener, so a caller cannot tell cancel
            // apart from the dialog closing by other means.
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; the listener is not called.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

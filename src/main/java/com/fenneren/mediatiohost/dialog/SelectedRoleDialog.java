/*
 * Builds a role-picking dialog: Builder collects an optional title, button texts and a listener,
 * and create() inflates the layout, fills a radio group with one button per string in the
 * dialog_selected_roles array and wires the two buttons. Ok passes the checked button's text and
 * the dialog to the listener, and cancel dismisses. Titles and texts given to the Builder after
 * create() do not reach that dialog, but the listener is read at click time.
 */
package com.fenneren.mediatiohost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenneren.mediatiohost.R;

/**
 * Dialog for choosing the role of an invitee, built through Builder. The roles are the labels
 * util.AppUtils.getEnumIdentify maps.
 */
public class SelectedRoleDialog extends Dialog {
    /**
     * themeResId is passed straight to Dialog; create() always uses R.style.CustomDialog.
     */
    public SelectedRoleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the chosen role label and the dialog; whether to close it is left to the implementer.
     */
    public interface ClickFBPYLisener {
        void setOnclick(String content, Dialog dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String cancelText;
        private String okText;
        private ClickFBPYLisener mlisener;
        /**
         * Looked up in create(), so they refer to the views of the most recently created dialog.
         */
        private TextView dialog_title, dialog_cancel, dialog_ok;
        private RadioGroup dialog_selected_role_group;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener given here is the one the ok button calls.
         */
        public SelectedRoleDialog.Builder setPositiveButton(ClickFBPYLisener mlistener) {
            mlisener = mlistener;
            return this;
        }

        public SelectedRoleDialog.Builder setCancleText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public SelectedRoleDialog.Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public SelectedRoleDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call inflates a new layout and new radio buttons, so each call returns a separate
         * dialog with its own views.
         */
        public SelectedRoleDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SelectedRoleDialog dialog = new SelectedRoleDialog(context, R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.dialog_selected_role, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog_title = layout.findViewById(R.id.dialog_title);
            dialog_selected_role_group = layout.findViewById(R.id.dialog_selected_role_group);
            dialog_cancel = layout.findViewById(R.id.dialog_cancel);
            dialog_ok = layout.findViewById(R.id.dialog_ok);
            // A null value keeps whatever text the layout defines for that view.
            if (title != null) dialog_title.setText(title);
            if (cancelText != null) dialog_cancel.setText(cancelText);
            if (okText != null) dialog_ok.setText(okText);
            // One radio button per role label; none is checked at first.
            for (String role : context.getResources().getStringArray(R.array.dialog_selected_roles)) {
                // The button gets no id here; RadioGroup assigns a generated id to children added
                // without one, and getCheckedRadioButtonId relies on that.
                RadioButton button = new RadioButton(context);
                button.setText(role);
                dialog_selected_role_group.addView(button);
            }

            dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked, getCheckedRadioButtonId returns -1, findViewById(-1)
                    // finds no view, and checked is null.
                    RadioButton checked = layout.findViewById(dialog_selected_role_group.getCheckedRadioButtonId());
                    // Ok does nothing until a role is chosen.
                    if (mlisener != null && checked != null) {
                        // mlisener is read when the button is tapped, so a listener set through
                        // setPositiveButton after create() still receives the click.
                        mlisener.setOnclick(checked.getText().toString(), dialog);
                    }
                }
            });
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

package com.tencent.qcloud.tim.tuikit.live.component.input;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qcloud.tim.tuikit.live.R;

/** Stand-in for the live-room kit's InputTextMsgDialog: a text box, a danmaku switch and a send button. */
public class InputTextMsgDialog extends Dialog {
    private final EditText mEditMessage;
    private final CheckBox mCheckDanmaku;
    private OnTextSendDelegate mOnTextSendListener;

    public interface OnTextSendDelegate {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        mCheckDanmaku = new CheckBox(context);
        mCheckDanmaku.setText(R.string.live_danmaku);
        layout.addView(mCheckDanmaku);
        mEditMessage = new EditText(context);
        mEditMessage.setHint(R.string.live_input_hint);
        layout.addView(mEditMessage, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText(R.string.live_send);
        send.setOnClickListener(v -> send());
        layout.addView(send);
        setContentView(layout);
    }

    public void setmOnTextSendListener(OnTextSendDelegate listener) {
        mOnTextSendListener = listener;
    }

    private void send() {
        String msg = mEditMessage.getText().toString().trim();
        if (msg.isEmpty()) {
            Toast.makeText(getContext(), R.string.live_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg, mCheckDanmaku.isChecked());
        }
        mEditMessage.setText("");
        dismiss();
    }
}

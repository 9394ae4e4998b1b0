package com.tencent.qcloud.tim.tuikit.live.component.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.R;
import com.tencent.qcloud.tim.tuikit.live.component.common.CircleImageView;
import com.tencent.qcloud.tim.tuikit.live.component.input.InputTextMsgDialog;

import java.util.List;

/** Stand-in for the live-room kit's BottomToolBarLayout: the message entry on the left, buttons on the right. */
public class BottomToolBarLayout extends LinearLayout {
    private final TextView     mTextMessage;
    private final LinearLayout mLayoutRightButtons;
    private InputTextMsgDialog mInputTextMsgDialog;
    private InputTextMsgDialog.OnTextSendDelegate mOnTextSendListener;

    public BottomToolBarLayout(Context context) {
        this(context, null);
    }

    public BottomToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTextMessage = new TextView(context);
        mTextMessage.setText(R.string.live_input_hint);
        mTextMessage.setOnClickListener(v -> showInputMsgDialog());
        addView(mTextMessage, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mLayoutRightButtons = new LinearLayout(context);
        addView(mLayoutRightButtons);
    }

    public void setOnTextSendListener(InputTextMsgDialog.OnTextSendDelegate listener) {
        mOnTextSendListener = listener;
    }

    public void setRightButtonsLayout(List<CircleImageView> buttons) {
        mLayoutRightButtons.removeAllViews();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (CircleImageView button : buttons) {
            if (button.getParent() != null) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            mLayoutRightButtons.addView(button, new LayoutParams(size, size));
        }
    }

    /** A muted user cannot open the message entry. */
    public void setBannedMsg(boolean banned) {
        mTextMessage.setEnabled(!banned);
        mTextMessage.setText(banned ? R.string.live_banned : R.string.live_input_hint);
    }

    private void showInputMsgDialog() {
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = new InputTextMsgDialog(getContext(), R.style.TUILiveDialogTheme);
        }
        mInputTextMsgDialog.setmOnTextSendListener(mOnTextSendListener);
        mInputTextMsgDialog.show();
    }
}

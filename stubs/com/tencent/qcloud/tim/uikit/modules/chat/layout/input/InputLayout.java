/*
 * Builds all its views in code: a bar with the text field and the ☺, + and 发送 buttons, then a face
 * panel and a four-column more panel, of which at most one is open at a time. The disable flags
 * and added actions are read each time the more panel is rebuilt, which happens when it opens.
 * Picker and camera results come back through a headless PickFragment, which sends the file and
 * then removes itself.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's InputLayout: a text field with emoji, "more" and send buttons. The "more"
 * panel holds the built-in actions (拍照, 录像, 文件; each can be switched off) and then the app's
 * actions in the order added. A picked or recorded file (its Uri) is sent as a file message.
 */
public class InputLayout extends LinearLayout {
    /**
     * Emoji here are plain characters inserted into the text, whereas TUIKit's face panel uses its
     * own emoji set.
     */
    private static final String[] EMOJIS = {"😀", "😂", "😊", "😍", "😢", "😡", "👍", "🙏"};

    private final EditText mTextInput;
    private final TextView mEmojiButton;
    private final LinearLayout mFacePanel;
    private final GridLayout mMorePanel;
    private final List<InputMoreActionUnit> mActions = new ArrayList<>();
    private boolean mCaptureDisable;
    private boolean mVideoRecordDisable;
    private boolean mSendFileDisable;
    private MessageHandler mMessageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F6F6F6"));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mTextInput = new EditText(context);
        bar.addView(mTextInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mEmojiButton = button(bar, "☺");
        TextView moreButton = button(bar, "+");
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        bar.addView(sendButton);
        addView(bar);
        mFacePanel = new LinearLayout(context);
        for (final String emoji : EMOJIS) {
            button(mFacePanel, emoji).setOnClickListener(v -> mTextInput.getText().insert(Math.max(mTextInput.getSelectionStart(), 0), emoji));
        }
        mFacePanel.setVisibility(GONE);
        addView(mFacePanel);
        mMorePanel = new GridLayout(context);
        mMorePanel.setColumnCount(4);
        mMorePanel.setVisibility(GONE);
        addView(mMorePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEmojiButton.setOnClickListener(v -> {
            mMorePanel.setVisibility(GONE);
            mFacePanel.setVisibility(mFacePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        moreButton.setOnClickListener(v -> {
            mFacePanel.setVisibility(GONE);
            if (mMorePanel.getVisibility() == VISIBLE) {
                mMorePanel.setVisibility(GONE);
            } else {
                buildMorePanel();
                mMorePanel.setVisibility(VISIBLE);
            }
        });
        sendButton.setOnClickListener(v -> {
            String text = mTextInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && mMessageHandler != null) {
                mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                mTextInput.setText("");
            }
        });
    }

    public void disableCaptureAction(boolean disable) {
        mCaptureDisable = disable;
    }

    public void disableVideoRecordAction(boolean disable) {
        mVideoRecordDisable = disable;
    }

    public void disableSendFileAction(boolean disable) {
        mSendFileDisable = disable;
    }

    public void disableEmojiInput(boolean disable) {
        mEmojiButton.setVisibility(disable ? GONE : VISIBLE);
        mFacePanel.setVisibility(GONE);
    }

    public void addAction(InputMoreActionUnit action) {
        mActions.add(action);
        if (mMorePanel.getVisibility() == VISIBLE) {
            buildMorePanel();
        }
    }

    /** Opens the document picker; the picked file is sent to the chat. */
    public void startSendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startForResult(intent);
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Sends what the input makes; ChatLayout sends it to its conversation. */
    public interface MessageHandler {
        void sendMessage(MessageInfo messageInfo);
    }

    private void buildMorePanel() {
        mMorePanel.removeAllViews();
        List<InputMoreActionUnit> actions = new ArrayList<>();
        if (!mCaptureDisable) {
            // Photo and video open the system camera apps here, where TUIKit opens its own camera
            // screen. Any Uri that comes back is sent as a file message rather than as an image or
            // video message.
            actions.add(builtIn(android.R.drawable.ic_menu_camera, "拍照", v -> startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE))));
        }
        if (!mVideoRecordDisable) {
            actions.add(builtIn(android.R.drawable.ic_media_play, "录像", v -> startForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE))));
        }
        if (!mSendFileDisable) {
            actions.add(builtIn(android.R.drawable.ic_menu_upload, "文件", v -> startSendFile()));
        }
        actions.addAll(mActions);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (InputMoreActionUnit action : actions) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(action.getIconResId());
            cell.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            if (action.getTitleId() != 0) {
                title.setText(action.getTitleId());
            } else {
                title.setText(action.getTitleText());
            }
            cell.addView(title);
            cell.setOnClickListener(action.getOnClickListener());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            mMorePanel.addView(cell, params);
        }
    }

    private static InputMoreActionUnit builtIn(int iconResId, String title, OnClickListener listener) {
        InputMoreActionUnit unit = new InputMoreActionUnit();
        unit.setIconResId(iconResId);
        unit.setTitleText(title);
        unit.setOnClickListener(listener);
        return unit;
    }

    private TextView button(LinearLayout parent, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(22);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        parent.addView(view);
        return view;
    }

    private void startForResult(Intent intent) {
        PickFragment fragment = new PickFragment();
        fragment.mInputLayout = this;
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().add(fragment, "tuikit_input_pick").commitNow();
        fragment.startActivityForResult(intent, 1);
    }

    /** Receives the picker's or camera's answer for the input and sends the file it names. */
    public static class PickFragment extends Fragment {
        InputLayout mInputLayout;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && mInputLayout != null
                    && mInputLayout.mMessageHandler != null) {
                MessageInfo info = MessageInfoUtil.buildFileMessage(data.getData());
                if (info != null) {
                    mInputLayout.mMessageHandler.sendMessage(info);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

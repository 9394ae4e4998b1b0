/*
 * Inflates the custom_live_person_introduce layout into this LinearLayout and looks up its name
 * text, reason text, password text, open-state image and QR-code container. Callers fill the view
 * through the setters and register one ResonClickLisenter. Taps on the reason text and on the
 * QR-code container go to that listener's two methods. Every constructor runs initView, so the
 * child views exist before any setter is called.
 */
package com.tencent.qcloud.tim.tuikit.live.component.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 直播人员介绍布局：名称、说明与原因、密码、开关状态及二维码分享入口
 */
public class CommonCustomLivePersonIntroduceLayout extends LinearLayout {

    Context mContext;

    /**
     * The root returned by inflate: because the layout is attached to this view, it is this layout
     * itself, so lookups through it and through findViewById search the same tree.
     */
    LinearLayout mLayoutRoot;
    TextView live_person_introduce_all_name;
    TextView live_person_introduce_content_and_reason;

    /**
     * Shows the open state through its selected flag, which setlive_person_introduce_is_open sets.
     */
    ImageView live_person_introduce_is_open;
    TextView layout_live_person_introduce_pwd;

    AutoLinearLayout custom_live_person_introduce_qrcode_al;

    public interface ResonClickLisenter {
        void reasonClickListener();

        void qrcodeShareClickListener();
    }

    /**
     * A single listener slot: a later setReasonClickListener call replaces it, and null makes both
     * taps do nothing.
     */
    ResonClickLisenter lisenter;

    public CommonCustomLivePersonIntroduceLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommonCustomLivePersonIntroduceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonCustomLivePersonIntroduceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CommonCustomLivePersonIntroduceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Each constructor calls this after super. The child lookups must come after inflate because
     * the views exist only once the layout is attached.
     */
    private void initView(Context context) {
        mContext = context;
        mLayoutRoot = (LinearLayout) inflate(context, R.layout.custom_live_person_introduce, this);
        initAnchorInfoView();
    }

    private void initAnchorInfoView() {
        live_person_introduce_all_name = mLayoutRoot.findViewById(R.id.live_person_introduce_all_name);
        live_person_introduce_content_and_reason = mLayoutRoot.findViewById(R.id.live_person_introduce_content_and_reason);

        custom_live_person_introduce_qrcode_al = mLayoutRoot.findViewById(R.id.custom_live_person_introduce_qrcode_al);
        layout_live_person_introduce_pwd = findViewById(R.id.layout_live_person_introduce_pwd);
        live_person_introduce_is_open = findViewById(R.id.live_person_introduce_is_open);


        // Both click handlers read the listener at tap time, so it can be registered after
        // construction or cleared with null.
        live_person_introduce_content_and_reason.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisenter != null) lisenter.reasonClickListener();
            }
        });

        custom_live_person_introduce_qrcode_al.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisenter != null) lisenter.qrcodeShareClickListener();
            }
        });
    }

    public void setlive_person_introduce_is_open(boolean isOpen) {
        live_person_introduce_is_open.setSelected(isOpen);
    }

    public void setlayout_live_person_introduce_pwd(String pwd) {
        layout_live_person_introduce_pwd.setText(pwd);
    }


    public void setIdentifyText(String identityText) {
        live_person_introduce_all_name.setText(identityText);
    }

    public void setReasonClickListener(ResonClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

}

package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for TRTC SDK's TXCloudVideoView: a plain FrameLayout; TRTCCloud marks the stream it shows in its content description. */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }
}

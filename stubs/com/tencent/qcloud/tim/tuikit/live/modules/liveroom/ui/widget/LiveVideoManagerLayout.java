package com.tencent.qcloud.tim.tuikit.live.modules.liveroom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.R;
import com.tencent.qcloud.tim.tuikit.live.component.floatwindow.FloatWindowLayout;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoom;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-room kit's LiveVideoManagerLayout: the owner's big view, the local link-mic view
 * (same size, hidden until the app shows it), small views for other anchors, and an "anchor away" notice
 * with a close button. mLayoutRoot holds the videos and is what goes into the float window.
 */
public class LiveVideoManagerLayout extends FrameLayout {
    public final FrameLayout mLayoutRoot;

    private final TXCloudVideoView mVideoViewAnchor;
    private final TXCloudVideoView mVideoViewMe;
    private final LinearLayout     mLayoutGuests;
    private final LinearLayout     mLayoutAnchorOffline;
    private final Map<String, TXCloudVideoView> mGuestViews = new HashMap<>();
    private VideoManagerLayoutDelegate mVideoManagerLayoutDelegate;

    public interface VideoManagerLayoutDelegate {
        void onClose();
    }

    public LiveVideoManagerLayout(Context context) {
        this(context, null);
    }

    public LiveVideoManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutRoot = new FrameLayout(context);
        addView(mLayoutRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mVideoViewAnchor = new TXCloudVideoView(context);
        mLayoutRoot.addView(mVideoViewAnchor, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mVideoViewMe = new TXCloudVideoView(context);
        mVideoViewMe.setVisibility(GONE);
        mLayoutRoot.addView(mVideoViewMe, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLayoutGuests = new LinearLayout(context);
        mLayoutGuests.setOrientation(LinearLayout.VERTICAL);
        mLayoutRoot.addView(mLayoutGuests, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));

        mLayoutAnchorOffline = new LinearLayout(context);
        mLayoutAnchorOffline.setOrientation(LinearLayout.VERTICAL);
        mLayoutAnchorOffline.setGravity(Gravity.CENTER);
        mLayoutAnchorOffline.setVisibility(GONE);
        TextView offline = new TextView(context);
        offline.setText(R.string.live_anchor_offline);
        mLayoutAnchorOffline.addView(offline);
        TextView close = new TextView(context);
        close.setText(R.string.live_close);
        close.setOnClickListener(v -> {
            if (mVideoManagerLayoutDelegate != null) mVideoManagerLayoutDelegate.onClose();
        });
        mLayoutAnchorOffline.addView(close);
        addView(mLayoutAnchorOffline, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setVideoManagerLayoutDelegate(VideoManagerLayoutDelegate delegate) {
        mVideoManagerLayoutDelegate = delegate;
    }

    /** The view for the local user's link-mic preview. */
    public TXCloudVideoView getTxCloudVideoView() {
        return mVideoViewMe;
    }

    /** The owner's big view. */
    public TXCloudVideoView getmVideoViewAnchor() {
        return mVideoViewAnchor;
    }

    public void setAnchorOfflineViewVisibility(int visibility) {
        mLayoutAnchorOffline.setVisibility(visibility);
    }

    /** One layout serves every room status here (no PK split screen). */
    public void updateRoomStatus(int roomStatus) {
    }

    /** Avatars are not loaded in this stand-in, so the notice keeps its plain background. */
    public void updateAnchorOfflineViewBackground(String url) {
    }

    public void startAnchorVideo(String userId, boolean isOwner, TRTCLiveRoomCallback.ActionCallback callback) {
        TXCloudVideoView view = mVideoViewAnchor;
        if (!isOwner) {
            view = mGuestViews.get(userId);
            if (view == null) {
                int width = (int) (90 * getResources().getDisplayMetrics().density);
                view = new TXCloudVideoView(getContext());
                mLayoutGuests.addView(view, new LinearLayout.LayoutParams(width, width * 16 / 9));
                mGuestViews.put(userId, view);
            }
        }
        TRTCLiveRoom.sharedInstance(getContext()).startPlay(userId, view, callback);
    }

    public void stopAnchorVideo(String userId, boolean isOwner, TRTCLiveRoomCallback.ActionCallback callback) {
        TRTCLiveRoom.sharedInstance(getContext()).stopPlay(userId, callback);
        TXCloudVideoView view = isOwner ? null : mGuestViews.remove(userId);
        if (view != null) {
            mLayoutGuests.removeView(view);
        }
    }

    /** Takes mLayoutRoot back from the float window when the room is shown full again. */
    public void updateVideoLayoutByWindowStatus() {
        if (FloatWindowLayout.getInstance().mWindowMode == 2 || mLayoutRoot.getParent() == this) {
            return;
        }
        if (mLayoutRoot.getParent() != null) {
            ((ViewGroup) mLayoutRoot.getParent()).removeView(mLayoutRoot);
        }
        addView(mLayoutRoot, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}

/*
 * A member's video tile: a FrameLayout stacking a local-preview and a remote-play
 * TXCloudVideoView, both hidden at first, with taps turned into single and double click callbacks.
 * The tile remembers the list cell it belongs to (mWaitBindGroup) and a flag saying whether it
 * should sit there; refreshParent applies that flag, and addViewToViewGroup moves the tile into
 * any container, detaching it from its current parent first.
 */
package com.fenneren.mediatiohost.ui.metting.metting;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 会议成员画面：自己用本地预览，其他成员用远端播放。
 * 画面平时挂在列表格子里（waitBindGroup），放大时被挪到别的容器。
 */
public class MeetingVideoView extends FrameLayout {
    /**
     * Shown only through setSelfView; setPlaying controls the play view independently.
     */
    private final TXCloudVideoView mLocalPreviewView;
    private final TXCloudVideoView mPlayVideoView;
    private final GestureDetector mGestureDetector;
    private String mMeetingUserId;
    private Listener mListener;
    private ViewGroup mWaitBindGroup;//所属的列表格子
    /**
     * Read only by refreshParent: true puts the tile into its cell, false takes it out if it is
     * there.
     */
    private boolean mNeedAttach;
    private boolean mPlaying;

    public interface Listener {
        void onSingleClick(View video);

        void onDoubleClick(View video);
    }

    public MeetingVideoView(Context context) {
        super(context);
        mLocalPreviewView = new TXCloudVideoView(context);
        mPlayVideoView = new TXCloudVideoView(context);
        mLocalPreviewView.setVisibility(GONE);
        mPlayVideoView.setVisibility(GONE);
        addView(mLocalPreviewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPlayVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleClick(MeetingVideoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleClick(MeetingVideoView.this);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public void setSelfView(boolean selfView) {
        mLocalPreviewView.setVisibility(selfView ? VISIBLE : GONE);
    }

    public TXCloudVideoView getLocalPreviewView() {
        return mLocalPreviewView;
    }

    public TXCloudVideoView getPlayVideoView() {
        return mPlayVideoView;
    }

    public String getMeetingUserId() {
        return mMeetingUserId;
    }

    public void setMeetingUserId(String meetingUserId) {
        mMeetingUserId = meetingUserId;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 是否需要挂到列表格子里（远端画面在有视频后才挂上）
     */
    public void setNeedAttach(boolean needAttach) {
        mNeedAttach = needAttach;
    }

    ViewGroup getWaitBindGroup() {
        return mWaitBindGroup;
    }

    /**
     * 换格子时从旧格子里取下
     */
    void setWaitBindGroup(ViewGroup group) {
        // Detaches only when the tile actually sits in the old cell; a tile already moved into
        // another container stays there.
        if (mWaitBindGroup != null && mWaitBindGroup != group && getParent() == mWaitBindGroup) {
            detach();
        }
        mWaitBindGroup = group;
    }

    public ViewParent getViewParent() {
        return getParent();
    }

    /**
     * 按 needAttach 把画面放回或取下所属格子
     */
    public void refreshParent() {
        if (mWaitBindGroup == null) {
            return;
        }
        // With needAttach true the tile is pulled back into its cell from wherever it is; the
        // adapter does not call this for members shown outside the list.
        if (mNeedAttach) {
            addViewToViewGroup(mWaitBindGroup);
        } else if (getParent() == mWaitBindGroup) {
            detach();
        }
    }

    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void addViewToViewGroup(ViewGroup viewGroup) {
        // Already a child: returning early avoids removing and re-adding the same view.
        if (getParent() == viewGroup) {
            return;
        }
        // A view can have only one parent; ViewGroup.addView throws if the tile is still attached
        // elsewhere.
        detach();
        viewGroup.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
        mPlayVideoView.setVisibility(playing ? VISIBLE : GONE);
    }

    public void setPlayingWithoutSetVisible(boolean playing) {
        mPlaying = playing;
    }
}

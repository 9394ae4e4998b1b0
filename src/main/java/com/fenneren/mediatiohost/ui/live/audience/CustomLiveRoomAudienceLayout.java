/*
 * Hosts the audience fragment inside this FrameLayout: setters store the identity, room and
 * delegate and forward them once the fragment exists, and initWithRoomId creates the fragment,
 * hands it the room arguments plus whatever was stored, and adds it with a transaction. Because
 * values are both kept and forwarded, the setters may be called before or after initWithRoomId.
 */
package com.fenneren.mediatiohost.ui.live.audience;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.fenneren.mediatiohost.bean.imbean.RoomBean;

/**
 * Audience view of a live room: holds a CustomLiveRoomAudienceFragment and passes the room,
 * identity, delegate and back presses on to it.
 */
public class CustomLiveRoomAudienceLayout extends FrameLayout {
    /**
     * Null until initWithRoomId runs; the setters and onBackPressed check for that.
     */
    private CustomLiveRoomAudienceFragment mLiveRoomAudienceFragment;
    private String mIdentify;
    private RoomBean mRoomBean;
    private TUILiveRoomAudienceDelegate mLiveRoomAudienceDelegate;

    public CustomLiveRoomAudienceLayout(Context context) {
        super(context);
    }

    public CustomLiveRoomAudienceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the fragment into this layout; values set before are handed to it here.
     */
    public void initWithRoomId(FragmentManager fragmentManager, int roomId, String anchorId, boolean useCdn, String cdnUrl) {
        // A fragment transaction needs the container's id, so a layout built without one gets a
        // generated id.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        mLiveRoomAudienceFragment = new CustomLiveRoomAudienceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("room_id", roomId);
        bundle.putString("anchor_id", anchorId);
        bundle.putBoolean("use_cdn", useCdn);
        bundle.putString("cdn_url", cdnUrl);
        // Room id, anchor id and CDN settings go to the fragment as arguments under these keys.
        mLiveRoomAudienceFragment.setArguments(bundle);
        mLiveRoomAudienceFragment.setIdentify(mIdentify);
        mLiveRoomAudienceFragment.setRoomInfo(mRoomBean);
        mLiveRoomAudienceFragment.setLiveRoomAudienceDelegate(mLiveRoomAudienceDelegate);
        // commit() schedules the transaction, so the fragment is attached later, not before this
        // method returns.
        fragmentManager.beginTransaction().add(getId(), mLiveRoomAudienceFragment, "custom-live-audience-fragment").commit();
    }

    public void setIdentify(String identify) {
        mIdentify = identify;
        if (mLiveRoomAudienceFragment != null) {
            mLiveRoomAudienceFragment.setIdentify(identify);
        }
    }

    public void setRoomInfo(RoomBean roomBean) {
        mRoomBean = roomBean;
        if (mLiveRoomAudienceFragment != null) {
            mLiveRoomAudienceFragment.setRoomInfo(roomBean);
        }
    }

    public void setLiveRoomAudienceDelegate(TUILiveRoomAudienceDelegate delegate) {
        mLiveRoomAudienceDelegate = delegate;
        if (mLiveRoomAudienceFragment != null) {
            mLiveRoomAudienceFragment.setLiveRoomAudienceDelegate(delegate);
        }
    }

    public void onBackPressed() {
        if (mLiveRoomAudienceFragment != null) {
            mLiveRoomAudienceFragment.onBackPressed();
        }
    }

    public interface TUILiveRoomAudienceDelegate {
        void onClose();

        void onError(int code, String msg);
    }
}

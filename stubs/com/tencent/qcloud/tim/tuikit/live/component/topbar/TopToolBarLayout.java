package com.tencent.qcloud.tim.tuikit.live.component.topbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.R;
import com.tencent.qcloud.tim.tuikit.live.component.common.CircleImageView;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the live-room kit's TopToolBarLayout: the anchor (avatar, name, follow button), the viewer
 * count and one name per viewer. Tapping the anchor's name shows or hides the room introduction.
 */
public class TopToolBarLayout extends LinearLayout {
    private final CircleImageView mImageAnchorIcon;
    private final TextView        mTextAnchorName;
    private final TextView        mButtonFollow;
    private final TextView        mTextAudienceNumber;
    private final LinearLayout    mLayoutAudience;
    private final LinkedHashMap<String, TRTCLiveRoomDef.TRTCLiveUserInfo> mAudienceMap = new LinkedHashMap<>();
    private TRTCLiveRoomDef.LiveAnchorInfo mAnchorInfo;
    private TopToolBarDelegate mTopToolBarDelegate;

    public interface TopToolBarDelegate {
        void onClickAnchorAvatar();

        void onClickFollow(TRTCLiveRoomDef.LiveAnchorInfo anchorInfo);

        void onClickAudience(TRTCLiveRoomDef.TRTCLiveUserInfo audienceInfo);

        void onClickOnlineNum();

        void onPersonalInfoVisible();
    }

    public TopToolBarLayout(Context context) {
        this(context, null);
    }

    public TopToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        mImageAnchorIcon = new CircleImageView(context);
        addView(mImageAnchorIcon, new LayoutParams(size, size));
        mTextAnchorName = new TextView(context);
        addView(mTextAnchorName);
        mButtonFollow = new TextView(context);
        mButtonFollow.setText(R.string.live_follow);
        addView(mButtonFollow);
        mLayoutAudience = new LinearLayout(context);
        addView(mLayoutAudience, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTextAudienceNumber = new TextView(context);
        mTextAudienceNumber.setText("0");
        addView(mTextAudienceNumber);

        mImageAnchorIcon.setOnClickListener(v -> {
            if (mTopToolBarDelegate != null) mTopToolBarDelegate.onClickAnchorAvatar();
        });
        mTextAnchorName.setOnClickListener(v -> {
            if (mTopToolBarDelegate != null) mTopToolBarDelegate.onPersonalInfoVisible();
        });
        mButtonFollow.setOnClickListener(v -> {
            if (mTopToolBarDelegate != null) mTopToolBarDelegate.onClickFollow(mAnchorInfo);
        });
        mTextAudienceNumber.setOnClickListener(v -> {
            if (mTopToolBarDelegate != null) mTopToolBarDelegate.onClickOnlineNum();
        });
    }

    public void setTopToolBarDelegate(TopToolBarDelegate delegate) {
        mTopToolBarDelegate = delegate;
    }

    public void setAnchorInfo(TRTCLiveRoomDef.LiveAnchorInfo anchorInfo) {
        mAnchorInfo = anchorInfo;
        mTextAnchorName.setText(TextUtils.isEmpty(anchorInfo.userName) ? anchorInfo.userId : anchorInfo.userName);
    }

    public void setHasFollowed(boolean followed) {
        mButtonFollow.setVisibility(followed ? GONE : VISIBLE);
    }

    public void addAudienceListUser(List<TRTCLiveRoomDef.TRTCLiveUserInfo> userInfoList) {
        for (TRTCLiveRoomDef.TRTCLiveUserInfo userInfo : userInfoList) {
            addAudienceListUser(userInfo);
        }
    }

    public void addAudienceListUser(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        if (mAudienceMap.put(userInfo.userId, userInfo) == null) {
            updateAudienceList();
        }
    }

    public void removeAudienceUser(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        if (mAudienceMap.remove(userInfo.userId) != null) {
            updateAudienceList();
        }
    }

    /** The number of viewers shown. */
    public String getPersonNumber() {
        return String.valueOf(mAudienceMap.size());
    }

    private void updateAudienceList() {
        mLayoutAudience.removeAllViews();
        for (TRTCLiveRoomDef.TRTCLiveUserInfo userInfo : mAudienceMap.values()) {
            TextView item = new TextView(getContext());
            item.setText(TextUtils.isEmpty(userInfo.userName) ? userInfo.userId : userInfo.userName);
            item.setOnClickListener(v -> {
                if (mTopToolBarDelegate != null) mTopToolBarDelegate.onClickAudience(userInfo);
            });
            mLayoutAudience.addView(item);
        }
        mTextAudienceNumber.setText(getPersonNumber());
    }
}

/*
 * Runs the audience side of a live mediation room: it joins a TRTC live room, turns room callbacks
 * into video switching, chat lines, danmaku, gift and like effects and mute state, and loads the
 * invitee list and the mediation details over HTTP. The call order is fixed: onCreate calls
 * initData, which reads the arguments and registers the room delegate. onCreateView then calls
 * initView, which binds views, builds the invitee list and starts the first HTTP loads, and
 * onViewCreated calls enterRoom. The roomBean must be set through setRoomInfo before the view is
 * created, because initView reads it straight away. The list mList is shared by the top adapter,
 * the introduce text and the banned-message handling, and every path that changes it refreshes the
 * adapter. The user can also join the mic, follow people and share the room.
 */
package com.fenneren.mediatiohost.ui.live.audience;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.AudienceTopListAdapter;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.AttentionRequestBean;
import com.fenneren.mediatiohost.bean.BannedInfoBean;
import com.fenneren.mediatiohost.bean.LiveInvitationRequestBean;
import com.fenneren.mediatiohost.bean.MediationDetailBean;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.dialog.BottomPersonalDialog;
import com.fenneren.mediatiohost.dialog.BottomSelectedMemberDialog;
import com.fenneren.mediatiohost.dialog.LoadingDialog;
import com.fenneren.mediatiohost.dialog.MediationReasonDialog;
import com.fenneren.mediatiohost.dialog.SelectedRoleDialog;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.fenneren.mediatiohost.ui.live.MediationOverActivity;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.fenneren.mediatiohost.view.QrCodePopWindow;
import com.fenneren.mediatiohost.view.SharePopUpwindow;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.tuikit.live.base.BaseFragment;
import com.tencent.qcloud.tim.tuikit.live.component.bottombar.BottomToolBarLayout;
import com.tencent.qcloud.tim.tuikit.live.component.common.CircleImageView;
import com.tencent.qcloud.tim.tuikit.live.component.common.CommonCustomLivePersonIntroduceLayout;
import com.tencent.qcloud.tim.tuikit.live.component.danmaku.DanmakuManager;
import com.tencent.qcloud.tim.tuikit.live.component.floatwindow.FloatWindowLayout;
import com.tencent.qcloud.tim.tuikit.live.component.gift.GiftAdapter;
import com.tencent.qcloud.tim.tuikit.live.component.gift.GiftPanelDelegate;
import com.tencent.qcloud.tim.tuikit.live.component.gift.IGiftPanelView;
import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.DefaultGiftAdapterImp;
import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.GiftAnimatorLayout;
import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.GiftInfo;
import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.GiftInfoDataHandler;
import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.GiftPanelViewImp;
import com.tencent.qcloud.tim.tuikit.live.component.input.InputTextMsgDialog;
import com.tencent.qcloud.tim.tuikit.live.component.like.HeartLayout;
import com.tencent.qcloud.tim.tuikit.live.component.like.LikeFrequencyControl;
import com.tencent.qcloud.tim.tuikit.live.component.message.ChatEntity;
import com.tencent.qcloud.tim.tuikit.live.component.message.ChatLayout;
import com.tencent.qcloud.tim.tuikit.live.component.topbar.TopToolBarLayout;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoom;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomCallback;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef.LiveAnchorInfo;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef.TRTCLiveUserInfo;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDelegate;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.ui.widget.LiveVideoManagerLayout;
import com.tencent.qcloud.tim.tuikit.live.utils.PermissionUtils;
import com.tencent.qcloud.tim.tuikit.live.utils.TUILiveLog;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public class CustomLiveRoomAudienceFragment extends BaseFragment implements TopToolBarLayout.TopToolBarDelegate, SharePopUpwindow.OnShareBroadItemLisener, PopupWindow.OnDismissListener, QrCodePopWindow.OnShareBroadItemLisener {
    /**
     * Minimum time in milliseconds between two link-mic requests. The link button compares it with
     * mLastLinkMicTime, so a second request within 3000 ms only shows a toast.
     */
    private static final long                             LINK_MIC_INTERVAL         = 3000L;
    private static final String                           TAG                       = "LiveAudienceFragment";
    private              Context                          mContext;
    private              BottomToolBarLayout              mLayoutBottomToolBar;
    private              ChatLayout                       mLayoutChatMessage;
    private              FloatWindowLayout                mLayoutFloatWindow;
    private              TopToolBarLayout                 mLayoutTopToolBar;
    private              LiveVideoManagerLayout           mLayoutVideoManager;
    private              TXCloudVideoView                 mVideoViewAnchor;
    private              GiftAdapter                      mGiftAdapter;
    private              GiftAnimatorLayout               mGiftAnimatorLayout;
    private              CircleImageView                  mButtonLink;
    private              TRTCLiveRoom                     mLiveRoom;
    private              CustomLiveRoomAudienceLayout.TUILiveRoomAudienceDelegate mLiveRoomAudienceDelegate;
    private              TextView                         mStatusTipsView;
    private              AlertDialog                      mDialogError;
    private              ImageView                        mImagePkLayer;

    private HeartLayout      mHeartLayout;
    private ConstraintLayout mRootView;
    /**
     * Last roomStatus reported by onRoomInfoChange. In CDN mode it decides whether the PK layer
     * image is shown.
     */
    private int              mCurrentStatus;
    private RoomBean         roomBean;

    private CommonCustomLivePersonIntroduceLayout layout_live_person_introduce;

    private                   TXCloudVideoView    video_view_anchor_me;
    private                   String              mSelfUserId;
    private                   IDanmakuView        mDanmakuView;
    private ImageView                             custom_live_person_rv_add;
    private RecyclerView                          custom_live_person_rv;
    /**
     * Room number read from the "room_id" argument in initData. It is used to enter the room, to
     * fetch invitees and to build the floating-window params.
     */
    int mRoomId;
    /**
     * Id of the user whose video was last chosen for the large view. onAnchorEnter sets it, and
     * onUserVolumeUpdate uses it so the view is not switched again to the same speaker.
     */
    String lastUserId = "";
    /**
     * Set to true only in the success callback of mLiveRoom.enterRoom, and set back to false by
     * exitRoom. Both enterRoom and updateTopToolBar check it before doing anything.
     */
    private       boolean           isEnterRoom      = false;
    private       boolean           isUseCDNPlay     = false;
    private       String            mCdnUrl;
    private       String            mAnchorId;
    private       long              mLastLinkMicTime;
    /**
     * Set to true when the expected anchor (mAnchorId) enters. mShowAnchorLeave reads it to choose
     * between the offline view and the bottom toolbar.
     */
    private       boolean           mIsAnchorEnter   = false;
    /**
     * True while this audience member is publishing as a co-anchor. joinPusher sets it after a
     * successful publish and stopLinkMic clears it, and the link button and the close button
     * branch on it.
     */
    private       boolean           mIsBeingLinkMic  = false;
    /**
     * Created in updateTopToolBar and kept in this field so that onDestroy can remove it from
     * mHandler before it runs.
     */
    private       Runnable          mGetAudienceRunnable;
    private       LoadingDialog     mLoadDialog;
    private       GiftInfoDataHandler mGiftInfoDataHandler;
    private       DanmakuManager       mDanmakuManager;
    /**
     * Set by updateLiveWindowMode(1) when the view returns from the floating window. onViewCreated
     * then leaves the room and enters it again instead of entering directly.
     */
    private       boolean              isFloatRecovery        = false;
    private       LikeFrequencyControl mLikeFrequencyControl;
    private       UMShareAPI          mShareAPI                 = null;
    private       SHARE_MEDIA         platform                  = null;
    /**
     * Bound to the main looper, so the delayed runnables posted here run on the UI thread and can
     * touch views.
     */
    private       Handler             mHandler                  = new Handler(Looper.getMainLooper());
    private AutoLinearLayout    live_room_anchor_bilu;
    private AutoLinearLayout    live_room_anchor_agreement;
    /**
     * Posted 5 s after enterRoom and removed when the anchor enters. If it runs while
     * mIsAnchorEnter is still false, it shows the anchor-offline view and hides the bottom
     * toolbar. Otherwise it does the opposite.
     */
    private Runnable            mShowAnchorLeave          = new Runnable() {
        @Override
        public void run() {
            mLayoutVideoManager.setAnchorOfflineViewVisibility(mIsAnchorEnter ? View.GONE : View.VISIBLE);
            mLayoutBottomToolBar.setVisibility(mIsAnchorEnter ? View.VISIBLE : View.GONE);
        }
    };
    MediationDetailBean mediationDetailBean;
    private ImageView           live_room_audience_close;
    /**
     * Identity text set from outside through setIdentify. startLinkMic sends it as audienceWeight
     * inside the join request.
     */
    private String              myIdentify                = "";
    SharePopUpwindow      popUpwindow;
    QrCodePopWindow       popUpwindowQrCode;
    /**
     * Invitees currently in the room. The same instance backs mAnduienceAdapter, so it is cleared
     * and refilled in place rather than replaced.
     */
    List<LiveInvitedBean> mList;
    AudienceTopListAdapter mAnduienceAdapter;
    /**
     * Created once and reused. updateTopAnchorInfo overwrites its fields from the anchor list and
     * passes it to the top toolbar.
     */
    private LiveAnchorInfo mAnchorInfo = new LiveAnchorInfo();

    /**
     * Fetches the invitee list for mRoomId and replaces the contents of mList. It then rebuilds
     * the introduce text. Room events call it whenever anchors or co-anchors may have changed.
     */
    public void notifyAllAnchor() {

        RetrofitUtil.loadMediationLiveInvitees(mRoomId + "", new ResponseCallBack<BaseResponse<List<LiveInvitedBean>>>(this.getContext()) {
            @Override
            public void onResponseSuccessful(BaseResponse<List<LiveInvitedBean>> response) {
                // A null response stops here. A response with null data skips the list update but
                // still rebuilds the introduce text from the entries already in mList.
                if (response == null) return;
                if (response.data != null) {
                    mList.clear();
                    mList.addAll(response.data);
                    mAnduienceAdapter.notifyDataSetChanged();
                }
                updateIntroduceInfo();
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                LogUtils.e(message);
            }

        });
    }

    /**
     * Builds one line per invitee in the form "role:name". The name falls back to the phone number
     * when the nickname is empty. For example, two invitees give two newline-terminated lines, and
     * an empty mList gives an empty text.
     */
    private void updateIntroduceInfo() {
        StringBuilder builder = new StringBuilder();
        for (LiveInvitedBean liveInvitedBean : mList) {
            builder.append(AppUtils.getRole(liveInvitedBean.getRoleTypeEnum()) + ":" + (TextUtils.isEmpty(liveInvitedBean.getNickname()) ? liveInvitedBean.getPhoneNumber() : liveInvitedBean.getNickname()) + "\n");
        }
        layout_live_person_introduce.setIdentifyText(builder.toString());

    }

    /**
     * Receives every live-room callback after initData registers it on the shared TRTCLiveRoom. It
     * maps these events onto this fragment's views and HTTP refreshes.
     */
    private final TRTCLiveRoomDelegate mTRTCLiveRoomDelegate = new TRTCLiveRoomDelegate() {
        @Override
        public void onError(int errorCode, String errorInfo) {
            TUILiveLog.e(TAG, "onError: " + errorCode + " " + errorInfo);
            if (mLiveRoomAudienceDelegate != null) {
                mLiveRoomAudienceDelegate.onError(errorCode, errorInfo);
            }
        }

        @Override
        public void onDebugLog(String log) {
        }

        @Override
        public void onWarning(int warningCode, String warningMsg) {
        }

        @Override
        public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
            // In CDN mode the video manager is not updated. Only the PK layer image changes:
            // status 3 shows it and any other status hides it. Outside CDN mode the status goes to
            // the video manager instead.
            mCurrentStatus = roomInfo.roomStatus;
            if (isUseCDNPlay) {
                if (mCurrentStatus != 3) {
                    mImagePkLayer.setVisibility(View.GONE);
                } else {
                    mImagePkLayer.setVisibility(View.VISIBLE);
                }
            } else {
                mLayoutVideoManager.updateRoomStatus(roomInfo.roomStatus);
                TUILiveLog.d(TAG, "onRoomInfoChange: " + mCurrentStatus);
            }
        }

        @Override
        public void onRoomDestroy(String roomId) {
            Log.e("gjj", "===onRoomDestroy===");
            // Mode 2 is the floating-window mode that updateLiveWindowMode sets. In that mode the
            // floating window is just closed. In full-screen mode the end screen opens with the
            // anchor id, room id and current viewer count, and the hosting activity finishes.
            if (FloatWindowLayout.getInstance().mWindowMode == 2) {
                FloatWindowLayout.getInstance().closeFloatWindow();
            } else {
                MediationOverActivity.startMediationOverActivity(CustomLiveRoomAudienceFragment.this.getContext(), mAnchorId, roomBean.roomId, mLayoutTopToolBar.getPersonNumber());
                getActivity().finish();
            }
        }

        @Override
        public void onAnchorEnter(final String userId) {
            Log.d(TAG, "onAnchorEnter userId: " + userId + ", mOwnerId -> " + mAnchorId);
            // Records the entering user as the one shown in the large view, so that the
            // volume-based switching treats this user as already shown.
            lastUserId = userId;
            if (userId.equals(mAnchorId)) {
                mIsAnchorEnter = true;
                // Cancels the pending offline check, so the 5 s timer started in enterRoom will
                // not hide the toolbar once the anchor has arrived.
                mHandler.removeCallbacks(mShowAnchorLeave);
                mLayoutVideoManager.startAnchorVideo(userId, true, new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            // A failed start of the anchor video is handled like the anchor
                            // leaving, so the anchor video is stopped and the bottom toolbar is
                            // hidden.
                            onAnchorExit(userId);
                        }
                    }
                });
                // The bottom toolbar, and with it the link, like and share buttons, is built only
                // once the expected anchor has entered. The follow state for that anchor is loaded
                // at the same time.
                initBottomToolBar();
                updateFollowView(userId);
            } else {
                // Any other entering anchor is a co-anchor. Its video starts as a non-main stream,
                // and its callback result is ignored.
                mLayoutVideoManager.startAnchorVideo(userId, false, new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {

                    }
                });
            }

            notifyAllAnchor();

        }

        @Override
        public void onAnchorExit(String userId) {
            // The invitee list is refreshed before the video is stopped. When the main anchor
            // leaves, the bottom toolbar is hidden as well.
            notifyAllAnchor();
            if (userId.equals(mAnchorId)) {
                mLayoutVideoManager.stopAnchorVideo(userId, true, null);
                mLayoutBottomToolBar.setVisibility(View.GONE);
            } else {
                mLayoutVideoManager.stopAnchorVideo(userId, false, null);
            }
        }

        @Override
        public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            ChatEntity entity = new ChatEntity();
            entity.setSenderName(mContext.getString(R.string.live_notification));

            if (TextUtils.isEmpty(userInfo.userName)) {
                // The join notice shows the user's name, or the user id when the name is empty.
                // handlePraiseMsg and onAudienceExit use the same fallback.
                entity.setContent(mContext.getString(R.string.live_user_join_live, userInfo.userId));
            } else {
                entity.setContent(mContext.getString(R.string.live_user_join_live, userInfo.userName));
            }
            // Type 1 is used here and in handlePraiseMsg for system notices. Type 2 is used for
            // quit notices and type 0 for chat text.
            entity.setType(1);
            updateIMMessageList(entity);

            addAudienceListLayout(userInfo);
        }

        @Override
        public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            ChatEntity entity = new ChatEntity();
            entity.setSenderName(mContext.getString(R.string.live_notification));
            if (TextUtils.isEmpty(userInfo.userName)) {
                entity.setContent(mContext.getString(R.string.live_user_quit_live, userInfo.userId));
            } else {
                entity.setContent(mContext.getString(R.string.live_user_quit_live, userInfo.userName));
            }
            entity.setType(2);
            updateIMMessageList(entity);

            removeAudienceListLayout(userInfo);
            // After any audience member leaves, the large view goes back to the remote anchor
            // video and the local preview view is hidden.
            mVideoViewAnchor.setVisibility(View.VISIBLE);
            video_view_anchor_me.setVisibility(View.GONE);
        }

        @Override
        public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason) {


            Log.e("gjj", "==============又进来个主播====");
            // A join request seen by this audience client only triggers a reload of the invitee
            // list. It is neither accepted nor rejected here.
            notifyAllAnchor();
        }

        @Override
        public void onAudienceRequestJoinAnchorTimeout(String userId) {
            Log.e("gjj", "==============onAudienceRequestJoinAnchorTimeout====");

        }

        @Override
        public void onAudienceCancelRequestJoinAnchor(String userId) {
            Log.e("gjj", "==============onAudienceCancelRequestJoinAnchor====");


        }

        @Override
        public void onKickoutJoinAnchor() {
            // When the anchor kicks this user off the mic, the same teardown runs as for a local
            // stop: preview and publish stop, the invitation record is deleted and the toolbar is
            // rebuilt.
            stopLinkMic();
        }

        @Override
        public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            Log.e("gjj", "==============onRequestRoomPK====");

        }

        @Override
        public void onAnchorCancelRequestRoomPK(String userId) {
            Log.e("gjj", "==============onAnchorCancelRequestRoomPK====");
        }

        @Override
        public void onAnchorRequestRoomPKTimeout(String userId) {
            Log.e("gjj", "==============onAnchorRequestRoomPKTimeout====");
        }

        @Override
        public void onQuitRoomPK() {
            Log.e("gjj", "==============onQuitRoomPK====");
        }

        @Override
        public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {

            handleTextMsg(userInfo, message);
        }

        @Override
        public void onRecvRoomCustomMsg(String cmd, String message,
                                        final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            // The numeric commands match what this class sends: 4 for a like from
            // userLikeTheLiveRoom, 5 for danmaku from the text input, and 6 for a gift id from
            // sendGift. 66 carries a JSON banned record. Any other number is ignored.
            switch (Integer.valueOf(cmd)) {
                case 4:
                    handlePraiseMsg(userInfo);
                    break;

                case 5:
                    handleDanmuMsg(userInfo, message);
                    break;

                case 6:
                    handleGiftMsg(userInfo, message);
                    break;
                case 66:
                    handleBannedMsg(userInfo, message);
            }
        }

        @Override
        public void onUserVolumeUpdate(String userId, final int volume) {
            // The large view switches only when a user is louder than 60 and is not already the
            // shown user. For example, if A is shown and B reports 70, B becomes lastUserId and
            // B's big stream is drawn. Later reports from B change nothing until someone else goes
            // above 60.
            if (volume > 60 && !lastUserId.equals(userId)) {
                lastUserId = userId;
                // When the loudest user is this device, the local preview view is shown instead of
                // a remote stream. All remote views are stopped first, so only one stream is
                // drawn.
                if (userId.equals(mSelfUserId)) {
                    mVideoViewAnchor.setVisibility(View.GONE);
                    video_view_anchor_me.setVisibility(View.VISIBLE);
                    TRTCCloud.sharedInstance(getContext()).stopAllRemoteView();
                } else {
                    mVideoViewAnchor.setVisibility(View.VISIBLE);
                    video_view_anchor_me.setVisibility(View.GONE);
                    TRTCCloud.sharedInstance(getContext()).stopAllRemoteView();
                    TRTCCloud.sharedInstance(getContext()).startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mVideoViewAnchor);
                }
            }

        }
    };

    public void setLiveRoomAudienceDelegate(CustomLiveRoomAudienceLayout.TUILiveRoomAudienceDelegate delegate) {
        mLiveRoomAudienceDelegate = delegate;
    }

    public void setIdentify(String identify) {
        myIdentify = identify;
    }

    /**
     * Must be called before the view is created, because initView, updateBottomFunctionLayout and
     * the HTTP calls read roomBean.identify and roomBean.roomId without a null check.
     */
    public void setRoomInfo(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before onCreateView, so the room instance, danmaku manager and room
        // arguments are ready when initView binds the views.
        initData(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.custom_live_fragment_live_room_audience, container, false);
        initView(layout);
        PermissionUtils.checkLivePermission(getActivity());

        mLoadDialog = new LoadingDialog(getActivity());
        // The share API instance is kept in a field for the install checks in the share handlers.
        // onDestroy releases it and onActivityResult forwards results to it.
        mShareAPI = UMShareAPI.get(mContext);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After a return from the floating window, the room the float window kept alive is left
        // first, and enterRoom runs only in the exit callback. This makes sure the re-entry
        // happens after the exit has completed.
        if (isFloatRecovery) {
            mLiveRoom.exitRoom(new TRTCLiveRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                    enterRoom();
                }
            });
        } else {
            if (isEnterRoom) {
                enterRoom();
            }
            enterRoom();

        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("gjj", "===fragment内的destroy==");
        // The share popup is dismissed and dropped, and both delayed runnables are removed, so
        // nothing touches the views after the fragment is gone.
        if (popUpwindow != null) {
            popUpwindow.dismiss();
            popUpwindow = null;
        }
        UMShareAPI.get(mContext).release();
        mHandler.removeCallbacks(mShowAnchorLeave);
        mHandler.removeCallbacks(mGetAudienceRunnable);

    }

    private void initView(View layout) {
        // Requesting window mode 1 closes a floating window left over from an earlier back press
        // and marks isFloatRecovery. When the mode is already 1, the call returns without changes.
        updateLiveWindowMode(1);
        layout_live_person_introduce = layout.findViewById(R.id.layout_live_person_introduce);
        custom_live_person_rv_add = layout.findViewById(R.id.custom_live_person_rv_add);
        custom_live_person_rv = layout.findViewById(R.id.custom_live_person_rv);
        live_room_audience_close = layout.findViewById(R.id.live_room_audience_close);
        mLayoutTopToolBar = layout.findViewById(R.id.layout_top_toolbar);
        mLayoutBottomToolBar = layout.findViewById(R.id.layout_bottom_toolbar);
        mLayoutChatMessage = layout.findViewById(R.id.layout_chat);
        mGiftAnimatorLayout = layout.findViewById(R.id.lottie_animator_layout);
        mDanmakuView = (IDanmakuView) layout.findViewById(R.id.view_danmaku);
        // mDanmakuManager was created in initData. This call attaches it to the inflated danmaku
        // view.
        mDanmakuManager.setDanmakuView(mDanmakuView);
        mRootView = layout.findViewById(R.id.root);
        mHeartLayout = layout.findViewById(R.id.heart_layout);
        mImagePkLayer = layout.findViewById(R.id.iv_pk_layer);
        mStatusTipsView = layout.findViewById(R.id.state_tips);

        live_room_anchor_bilu = layout.findViewById(R.id.live_room_anchor_bilu);
        live_room_anchor_agreement = layout.findViewById(R.id.live_room_anchor_agreement);
        mLayoutTopToolBar.setTopToolBarDelegate(this);
        mLayoutVideoManager = layout.findViewById(R.id.ll_video_view);
        // The video manager provides two views: one for this device's camera while on the mic, and
        // one for the remote anchor stream. The code switches between them by visibility.
        video_view_anchor_me = mLayoutVideoManager.getTxCloudVideoView();
        mVideoViewAnchor = mLayoutVideoManager.getmVideoViewAnchor();
        mLayoutVideoManager.updateVideoLayoutByWindowStatus();
        // mList is created here before the adapter and before the first notifyAllAnchor call,
        // because both use the same list.
        mList = new ArrayList<>();

        live_room_anchor_bilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both document buttons do nothing until loadMediationDetailsById has filled
                // mediationDetailBean, because the page URL needs its mediation id.
                if (mediationDetailBean == null) return;
                Intent intent = new Intent(getContext(), HomepagerWebviewActivity.class);
                intent.putExtra("url", "file:///android_asset/dist/index.html#/contractDoc?type=Record&source=app&mediationId=" + mediationDetailBean.getMediationId());
                getContext().startActivity(intent);
            }
        });

        live_room_anchor_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediationDetailBean == null) return;
                Intent intent = new Intent(getContext(), HomepagerWebviewActivity.class);
                intent.putExtra("url", "file:///android_asset/dist/index.html#/contractDoc?type=Agreement&source=app&mediationId=" + mediationDetailBean.getMediationId());
                getContext().startActivity(intent);
            }
        });

        mAnduienceAdapter = new AudienceTopListAdapter(getContext(), mList, new AudienceTopListAdapter.setInvitedLisener() {
            @Override
            public void onInvitedLisenter(LiveInvitedBean entity) {
                // The code treats an invitee's phone number as their room user id. Tapping a row
                // flips the mute state. For example, if an entity is not banned, its remote audio
                // is muted and then the entity is marked banned. If the row is this device, the
                // local microphone is muted instead.
                if (!mSelfUserId.equals(entity.getPhoneNumber())) {
                    mLiveRoom.muteRemoteAudio(entity.getPhoneNumber(), !entity.isBanned());
                } else {
                    mLiveRoom.muteLocalAudio(!entity.isBanned());
                }
                entity.setBanned(!entity.isBanned());
                mAnduienceAdapter.notifyDataSetChanged();


            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        custom_live_person_rv.setAdapter(mAnduienceAdapter);
        custom_live_person_rv.setLayoutManager(linearLayoutManager);
        // Loads the invitees for the first time, once the list, adapter and layout manager are in
        // place.
        notifyAllAnchor();

        layout_live_person_introduce.setReasonClickListener(new CommonCustomLivePersonIntroduceLayout.ResonClickLisenter() {
            @Override
            public void reasonClickListener() {
                if (mediationDetailBean == null) return;
                new MediationReasonDialog(getContext()).show(mediationDetailBean.getFactsReasons());
            }

            @Override
            public void qrcodeShareClickListener() {
                if (mediationDetailBean == null) return;
                sharePoupForQrcode();
            }
        });
        mLayoutVideoManager.setVideoManagerLayoutDelegate(new LiveVideoManagerLayout.VideoManagerLayoutDelegate() {
            @Override
            public void onClose() {
                if (mLiveRoomAudienceDelegate != null) {
                    mLiveRoomAudienceDelegate.onClose();
                }
            }
        });
        // An empty identify marks a visitor. Visitors do not get the button that invites members.
        if (TextUtils.isEmpty(roomBean.identify)) {//若是游客 不可邀请
            custom_live_person_rv_add.setVisibility(View.GONE);
        }
        custom_live_person_rv_add.setOnClickListener(v -> {
            BottomSelectedMemberDialog dialog = new BottomSelectedMemberDialog(getContext());
            dialog.loadMediationSureLiveInvitees("", mRoomId);
            dialog.setOnRenmarkLisenter(new BottomSelectedMemberDialog.setOnRenmarkLisenter() {
                @Override
                public void onRenmarkerLisener(LiveInvitedBean entity) {
                    // A member who is already followed goes through the role dialog and then opens
                    // a chat that carries the room invitation. Otherwise the code first follows
                    // the member and, on success, reloads the dialog's member list.
                    if (entity.isAttentionStatusBoolean())//已关注
                    {
                        new SelectedRoleDialog.Builder(getContext())
                                .setCancleText("取消")
                                .setOkText("确定")
                                .setTitle("角色定位")
                                .setPositiveButton(new SelectedRoleDialog.ClickFBPYLisener() {
                                    @Override
                                    public void setOnclick(String content, Dialog roleDialog) {
                                        dialog.dismiss();
                                        roleDialog.dismiss();
                                        startNewChatActivity(entity, AppUtils.getEnumIdentify(content));
                                    }
                                })
                                .create().show();
                    } else {//未关注
                        attentionUser(entity, new setAttentionSuccessListner() {
                            @Override
                            public void onAttentionSuccess() {
                                dialog.loadMediationSureLiveInvitees(null, mRoomId);
                            }

                            @Override
                            public void onAttentionFaild() {
                                ToastUtil.toastShortMessage("关注失败");
                            }
                        });
                    }
                }
            });
            dialog.show();
        });
        live_room_audience_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is on the mic stops publishing first, so the invitation record is
                // removed before the room is left and the host is told to close.
                if (mIsBeingLinkMic) {
                    stopLinkMic();
                }

                exitRoom();
                mLiveRoomAudienceDelegate.onClose();
            }
        });
        loadMediationDetailsById();


    }

    /**
     * Loads the mediation details for roomBean.roomId. On success it fills the fields that the
     * document, reason and QR-code buttons need. It also shows whether the room is public, and
     * shows the room key, or "0000" when the key is empty. On failure the server message is shown
     * as a toast.
     */
    private void loadMediationDetailsById() {
        RetrofitUtil.loadMediationDetailsById(roomBean.roomId, new ResponseCallBack<BaseResponse<MediationDetailBean>>(getContext()) {
            @Override
            public void onResponseSuccessful(BaseResponse<MediationDetailBean> response) {
                mediationDetailBean = response.data;
                layout_live_person_introduce.setlive_person_introduce_is_open(mediationDetailBean.isPublicStatus());
                layout_live_person_introduce.setlayout_live_person_introduce_pwd(!TextUtils.isEmpty(mediationDetailBean.getRoomKey()) ? mediationDetailBean.getRoomKey() : "0000");
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                tip(message);
            }
        });
    }

    /**
     * Callback used by both follow helpers, so that callers can react to the result of the follow
     * request.
     */
    interface setAttentionSuccessListner {
        void onAttentionSuccess();

        void onAttentionFaild();
    }


    /**
     * Follows an invitee by user id and role type. The follower is the member id stored under
     * "id", which defaults to 0 when nothing is stored.
     */
    final void attentionUser(LiveInvitedBean entity, setAttentionSuccessListner listner) {
        int memberId = SharePreferUtil.getInt("id", 0);
        AttentionRequestBean attentionRequestBean = new AttentionRequestBean();
        attentionRequestBean.setAttentionUserId(memberId);
        attentionRequestBean.setAttentionUserType("Member");
        attentionRequestBean.setFollowedUserId(entity.getUserId());
        attentionRequestBean.setFollowedUserType(entity.getRoleTypeEnum());
        RetrofitUtil.attentionUser(attentionRequestBean, new ResponseCallBack<BaseResponse>(getActivity()) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                listner.onAttentionSuccess();
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                listner.onAttentionFaild();
            }
        });
    }

    /**
     * Follows a user by phone number instead of by user id. The personal-info dialog uses it,
     * because that dialog only has the phone number.
     */
    private void attentionUserTwo(LiveInvitedBean entity, setAttentionSuccessListner listner) {
        int memberId = SharePreferUtil.getInt("id", 0);
        AttentionRequestBean attentionRequestBean = new AttentionRequestBean();
        attentionRequestBean.setAttentionUserId(memberId);
        attentionRequestBean.setAttentionUserType("Member");
        attentionRequestBean.setPhoneNumber(entity.getPhoneNumber());
        RetrofitUtil.attentionUserTwo(attentionRequestBean, new ResponseCallBack<BaseResponse>(getActivity()) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                listner.onAttentionSuccess();
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                listner.onAttentionFaild();
            }
        });


    }

    /**
     * Opens a one-to-one chat with the invitee, keyed by phone number. The chat carries a JSON
     * room invitation whose identify field is set to the role chosen in the dialog.
     */
    public void startNewChatActivity(LiveInvitedBean entity, String role) {

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);//设置聊天类型
        chatInfo.setId(entity.getPhoneNumber());//设置 Id
        chatInfo.setChatName(TextUtils.isEmpty(entity.getNickname()) ? entity.getPhoneNumber() : entity.getNickname());
        Intent intent = new Intent(getContext(), ImSocketForNetActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // A Gson round trip builds a separate RoomBean, so setting the invitation role does not
        // change the fragment's own roomBean.
        RoomBean invitation = GsonUtils.fromJson(GsonUtils.toJson(roomBean), RoomBean.class);
        invitation.identify = role;
        intent.putExtra("IM_MESSAGE_INVITED", GsonUtils.toJson(invitation));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void initData(Context context) {
        mContext = context;
        // The logged-in IM user id. The volume switching and the invitee mute toggle compare it
        // with other user ids.
        mSelfUserId = V2TIMManager.getInstance().getLoginUser();

        mLiveRoom = TRTCLiveRoom.sharedInstance(context);
        mLiveRoom.setDelegate(mTRTCLiveRoomDelegate);
        mDanmakuManager = new DanmakuManager(context);
        mGiftAdapter = new DefaultGiftAdapterImp();
        mGiftInfoDataHandler = new GiftInfoDataHandler();
        mGiftInfoDataHandler.setGiftAdapter(mGiftAdapter);

        Bundle bundle = getArguments();
        // Without arguments, mRoomId stays 0, CDN play stays off, and the CDN url and anchor id
        // stay null.
        if (bundle != null) {
            mRoomId = bundle.getInt("room_id");
            isUseCDNPlay = bundle.getBoolean("use_cdn");
            mCdnUrl = bundle.getString("cdn_url");
            mAnchorId = bundle.getString("anchor_id");
        }
    }

    private void enterRoom() {
        // Returns early once a previous enter has succeeded, because isEnterRoom becomes true only
        // in the success callback.
        if (isEnterRoom) {
            return;
        }
        Log.e("gjj", "==============enterRoom====");

        mLiveRoom.enterRoom(mRoomId, isUseCDNPlay, mCdnUrl, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // On success the top toolbar lists are scheduled. On failure exitRoom runs, and it
                // does nothing unless an earlier enter had succeeded.
                if (code == 0) {
                    isEnterRoom = true;
                    updateTopToolBar();
                } else {
                    exitRoom();
                }
            }
        });
        // Starts the 5 s anchor check in both cases. onAnchorEnter cancels it if the expected
        // anchor shows up in time.
        mHandler.postDelayed(mShowAnchorLeave, 5000);
    }

    private void exitRoom() {
        // Leaves the room only if this fragment had entered it, and clears the flag, so repeated
        // calls from the close and error paths are harmless.
        if (isEnterRoom && mLiveRoom != null) {
            mLiveRoom.exitRoom(null);
            isEnterRoom = false;
        }
        Log.e("gjj", "==============exitRoom====");


    }

    /**
     * Shows the bottom toolbar and wires text input. With danmaku allowed, a message is echoed
     * locally as chat and danmaku and sent as custom command 5. Otherwise it is sent as plain room
     * text.
     */
    private void initBottomToolBar() {
        mLayoutBottomToolBar.setVisibility(View.VISIBLE);
        mLayoutBottomToolBar.setOnTextSendListener(new InputTextMsgDialog.OnTextSendDelegate() {
            @Override
            public void onTextSend(String msg, boolean allowDanmaku) {
                ChatEntity entity = new ChatEntity();
                entity.setSenderName(mContext.getString(R.string.live_message_me));
                entity.setContent(msg);
                entity.setType(0);
                updateIMMessageList(entity);

                if (allowDanmaku) {
                    if (mDanmakuManager != null) {
                        mDanmakuManager.addDanmu(TUIKitLive.getLoginUserInfo().getFaceUrl(),
                                TUIKitLive.getLoginUserInfo().getNickName(),
                                msg);
                    }
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(5), msg,
                            new TRTCLiveRoomCallback.ActionCallback() {
                                @Override
                                public void onCallback(int code, String msg) {

                                }
                            });
                } else {
                    mLiveRoom.sendRoomTextMsg(msg, new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code != 0) {
                                Toast.makeText(TUIKitLive.getAppContext(), R.string.live_message_send_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        updateBottomFunctionLayout();
    }

    /**
     * Builds new link, like and share buttons each time it is called and replaces the right-hand
     * buttons. mButtonLink is reassigned, so later link-mic updates act on the newest button.
     * Visitors with an empty identify get only like and share, and the record and agreement
     * entries are hidden for them.
     */
    private void updateBottomFunctionLayout() {

        mButtonLink = new CircleImageView(mContext);
        // The link icon shows the off state while on the mic. joinPusher and stopLinkMic call this
        // method again after changing mIsBeingLinkMic so the icon matches.
        mButtonLink.setImageResource(mIsBeingLinkMic ? R.drawable.live_linkmic_off : R.drawable
                .live_linkmic_on);
        mButtonLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsBeingLinkMic) {
                    long currentTime = System.currentTimeMillis();
                    // Example: if the last request was at t = 10000 ms, a tap at 12000 is rejected
                    // because it is below 13000, while a tap at 13000 or later proceeds and
                    // becomes the new mLastLinkMicTime.
                    if (currentTime < mLastLinkMicTime + LINK_MIC_INTERVAL) {
                        Toast.makeText(getActivity(), R.string.live_tips_rest, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mLastLinkMicTime = currentTime;
                    requestPermissions(PermissionUtils.getLivePermissions(), new OnPermissionGrandCallback() {
                        @Override
                        public void onAllPermissionsGrand() {
                            startLinkMic();
                        }
                    });
                } else {
                    stopLinkMic();
                }
            }
        });



        CircleImageView buttonGift = new CircleImageView(mContext);
        buttonGift.setImageResource(R.mipmap.user_live_room_xinxin);
        buttonGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart animation plays on every tap. The throttle control is created only
                // once and kept, so its state lasts across taps, and it decides whether the like
                // is sent to the server.
                if (mHeartLayout != null) {
                    mHeartLayout.addFavor();
                }
                if (mLikeFrequencyControl == null) {
                    mLikeFrequencyControl = new LikeFrequencyControl();
                    mLikeFrequencyControl.init(2, 1);
                }
                if (mLikeFrequencyControl.canTrigger()) {
                    userLikeTheLiveRoom();
                }
            }
        });

        CircleImageView shareButton = new CircleImageView(mContext);
        shareButton.setImageResource(R.mipmap.user_live_room_zhuanfa);
        shareButton.setOnClickListener(v -> {
            sharePoup();

        });
        // Users with an identity get the link-mic button. Visitors get only the like and share
        // buttons.
        if (!TextUtils.isEmpty(roomBean.identify)) {
            mLayoutBottomToolBar.setRightButtonsLayout(Arrays.asList(mButtonLink, buttonGift, shareButton));
        } else {
            live_room_anchor_bilu.setVisibility(View.GONE);
            live_room_anchor_agreement.setVisibility(View.GONE);
            mLayoutBottomToolBar.setRightButtonsLayout(Arrays.asList(buttonGift, shareButton));
        }
    }

    /**
     * Shares a QR-code card built from a Gson copy of roomBean, with the share type set to the
     * live room and identify cleared, so roomBean itself is left unchanged. It needs
     * mediationDetailBean for the title, which the caller checks for.
     */
    private void sharePoupForQrcode() {
        RoomBean card = GsonUtils.fromJson(GsonUtils.toJson(roomBean), RoomBean.class);
        card.shareType = RoomBean.qrCodeType.LIVE_ROOM;
        card.identify = "";
        popUpwindowQrCode = new QrCodePopWindow(getContext(), card);
        popUpwindowQrCode.setQr_code_tv_title(mediationDetailBean.getTitle());
        popUpwindowQrCode.setItemCallBack(CustomLiveRoomAudienceFragment.this);
        popUpwindowQrCode.setOnDismissListener(this);
        popUpwindowQrCode.showAtBottom(getActivity());
        // Dims the activity window while the popup is open. onDismiss restores it for both popups,
        // because each registers this fragment as its dismiss listener.
        closeLight();
    }

    private void sharePoup() {
        popUpwindow = new SharePopUpwindow(mContext);
        popUpwindow.setItemCallBack(CustomLiveRoomAudienceFragment.this);
        popUpwindow.setOnDismissListener(this);
        popUpwindow.showAtBottom(getActivity());
        closeLight();
    }

    /**
     * Reports the like to the server first. Only after the server accepts it is custom command 4
     * broadcast to the room, and the same like notice is shown locally through handlePraiseMsg. A
     * failed server call has no visible effect.
     */
    private void userLikeTheLiveRoom() {
        LiveInvitationRequestBean requestBean = new LiveInvitationRequestBean();
        requestBean.setUserId(SharePreferUtil.getInt("id", 0));
        requestBean.setRoomNumber(roomBean.roomId);
        requestBean.setUserType(roomBean.identify);
        RetrofitUtil.userLikeTheLiveRoom(requestBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            Toast.makeText(TUIKitLive.getAppContext(), R.string.live_message_send_fail,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            V2TIMUserFullInfo info = TUIKitLive.getLoginUserInfo();
                            TRTCLiveUserInfo userInfo = new TRTCLiveUserInfo();
                            userInfo.userId = info.getUserID();
                            userInfo.userName = info.getNickName();
                            userInfo.avatarUrl = info.getFaceUrl();
                            handlePraiseMsg(userInfo);
                        }
                    }
                });
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {

            }
        });

    }

    /**
     * 请求连麦
     */
    private void startLinkMic() {
        // The button is disabled and shows the waiting tip until the anchor answers, so the user
        // cannot send a second request while one is pending.
        mButtonLink.setEnabled(false);
        mButtonLink.setImageResource(R.drawable.live_linkmic_off);
        mStatusTipsView.setText(R.string.live_wait_anchor_accept);
        mStatusTipsView.setVisibility(View.VISIBLE);
        V2TIMUserFullInfo info = TUIKitLive.getLoginUserInfo();
        final TRTCLiveUserInfo userInfo = new TRTCLiveUserInfo(info.getUserID(),
                info.getNickName(), info.getFaceUrl());

        // The join reason is the JSON form of this user's info, with this fragment's identity
        // stored in audienceWeight.
        userInfo.audienceWeight = myIdentify;

        Gson gson = new Gson();
        String reason = gson.toJson(userInfo);
        mLiveRoom.requestJoinAnchor(reason, 60, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                mStatusTipsView.setText("");
                mStatusTipsView.setVisibility(View.GONE);
                // Only code 0 continues to camera and publish. The -1 and -2 codes and all other
                // codes show different toasts, and each of them resets the button and the mic
                // flag.
                if (code == 0) {
                    joinPusher(userInfo);
                } else {
                    if (code == -1) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else if (code == -2) {
                        Toast.makeText(getActivity(), getString(R.string.live_request_time_out), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.live_error_request_link_mic, msg), Toast.LENGTH_SHORT).show();
                    }
                    mButtonLink.setEnabled(true);
                    mIsBeingLinkMic = false;
                    mButtonLink.setImageResource(R.drawable.live_linkmic_on);
                }
            }
        });
    }

    private void joinPusher(TRTCLiveUserInfo userInfo) {
        Log.e("gjj", "==============joinPusher====");

        final TRTCLiveUserInfo info = userInfo;
        // Beauty settings take the values a new BeautyParams holds before the camera preview
        // starts.
        BeautyParams param = new BeautyParams();
        mLiveRoom.getBeautyManager().setBeautyStyle(param.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(param.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(param.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(param.mRuddyLevel);
        // The camera preview goes into the local video view, and publishing starts only after the
        // preview succeeds. A failure at either step runs stopLinkMic and resets the button to its
        // ready state.
        mLiveRoom.startCameraPreview(true, video_view_anchor_me, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    mLiveRoom.startPublish("", new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0) {
                                mButtonLink.setEnabled(true);
                                // The mic flag is set before the toolbar is rebuilt, so the new
                                // link button shows the off icon. The identity record on the
                                // server is then added.
                                mIsBeingLinkMic = true;
                                updateBottomFunctionLayout();
                                addMineIdentityToNet(info);

                            } else {
                                stopLinkMic();
                                mButtonLink.setEnabled(true);
                                mButtonLink.setImageResource(R.drawable.live_linkmic_on);
                                Toast.makeText(getActivity(), getString(R.string.live_fail_link_mic, msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    stopLinkMic();
                    mButtonLink.setEnabled(true);
                    mButtonLink.setImageResource(R.drawable.live_linkmic_on);
                    Toast.makeText(getActivity(), getString(R.string.live_fail_link_mic, msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 连麦成功接口回调
     */
    private void addMineIdentityToNet(TRTCLiveUserInfo userInfo) {
        // Records this user as a room invitee with the room's identify as its type. On success the
        // invitee list is reloaded so that this user appears in it.
        LiveInvitationRequestBean requestBean = new LiveInvitationRequestBean();
        requestBean.setPhoneNumber(userInfo.userId);
        requestBean.setRoomNumber(roomBean.roomId);
        requestBean.setType(roomBean.identify);
        RetrofitUtil.liveInvitation(requestBean, new ResponseCallBack<BaseResponse>(getContext()) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                Log.e("gjj", "添加身份信息成功");
                notifyAllAnchor();
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                Log.e("gjj", "添加身份信息失败");
            }
        });
    }

    /***
     * 关闭连麦
     */
    private void stopLinkMic() {
        // Clears the mic flag, returns the large view to the remote anchor, stops the camera and
        // publishing, and deletes the server invitation record. It then rebuilds the toolbar so
        // the link button is in its ready state again.
        mIsBeingLinkMic = false;
        mVideoViewAnchor.setVisibility(View.VISIBLE);
        video_view_anchor_me.setVisibility(View.GONE);
        mLiveRoom.stopCameraPreview();
        mLiveRoom.stopPublish(null);
        deleteInvalide();
        updateBottomFunctionLayout();
    }

    /**
     * Removes the logged-in user's invitation record for this room. On success the invitee list is
     * reloaded. On failure the message is only logged.
     */
    public void deleteInvalide() {
        LiveInvitationRequestBean requestBean = new LiveInvitationRequestBean();
        requestBean.setRoomNumber(roomBean.roomId);
        requestBean.setPhoneNumber(V2TIMManager.getInstance().getLoginUser());
        RetrofitUtil.delLiveInvitation(requestBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                notifyAllAnchor();
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                Log.e("gjj", message);
            }
        });
    }

    /**
     * Opens a gift panel backed by mGiftInfoDataHandler. Choosing an item sends that gift, and the
     * charge button does nothing.
     */
    private void showGiftPanel() {
        IGiftPanelView view = new GiftPanelViewImp(getContext());
        view.init(mGiftInfoDataHandler);
        view.setGiftPanelDelegate(new GiftPanelDelegate() {
            @Override
            public void onGiftItemClick(GiftInfo giftInfo) {
                sendGift(giftInfo);
            }

            @Override
            public void onChargeClick() {
            }
        });
        view.show();
    }

    private void sendGift(GiftInfo info) {
        // Sender name and avatar are set on the object returned by copy(), not on the argument.
        // The animation is then shown locally and the gift id is broadcast as command 6.
        info = info.copy();
        info.sendUser = mContext.getString(R.string.live_message_me);
        info.sendUserHeadIcon = TUIKitLive.getLoginUserInfo().getFaceUrl();
        mGiftAnimatorLayout.show(info);
        mLiveRoom.sendRoomCustomMsg(String.valueOf(6), info.giftId, new
                TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            Toast.makeText(TUIKitLive.getAppContext(), R.string.live_message_send_fail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateTopToolBar() {
        if (!isEnterRoom) {
            return;
        }
        // Anchor and audience lists are fetched 2000 ms after a successful enter. The runnable is
        // stored so that onDestroy can cancel it.
        mGetAudienceRunnable = new Runnable() {
            @Override
            public void run() {
                updateTopAnchorInfo();
                updateTopAudienceInfo();
            }
        };
        mHandler.postDelayed(mGetAudienceRunnable, 2000);
    }

    private void updateTopAnchorInfo() {
        mLiveRoom.getAnchorList(new TRTCLiveRoomCallback.UserListCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCLiveUserInfo> list) {
                if (code == 0) {
                    // Only the entry whose id matches mAnchorId updates the shared anchor info and
                    // the offline-view background. Other anchors in the list are skipped.
                    for (TRTCLiveUserInfo anchor : list) {
                        if (anchor.userId.equals(mAnchorId)) {
                            mAnchorInfo.userId = anchor.userId;
                            mAnchorInfo.userName = anchor.userName;
                            mAnchorInfo.avatarUrl = anchor.avatarUrl;
                            mLayoutTopToolBar.setAnchorInfo(mAnchorInfo);
                            mLayoutVideoManager.updateAnchorOfflineViewBackground(mAnchorInfo.avatarUrl);
                        }
                    }
                } else {
                    Log.e(TAG, "code: " + code + " msg: " + msg + " list size: " + list.size());
                }
            }
        });
    }

    private void updateTopAudienceInfo() {
        mLiveRoom.getAudienceList(new TRTCLiveRoomCallback.UserListCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCLiveUserInfo> list) {
                if (code == 0) {
                    // The whole audience list is passed to the top toolbar at once. The
                    // single-user overloads below handle join and quit events.
                    addAudienceListLayout(list);

                }
            }
        });
    }

    private void addAudienceListLayout(List<TRTCLiveUserInfo> userInfoList) {
        mLayoutTopToolBar.addAudienceListUser(userInfoList);
    }

    private void addAudienceListLayout(TRTCLiveUserInfo userInfo) {
        mLayoutTopToolBar.addAudienceListUser(userInfo);
    }

    private void removeAudienceListLayout(TRTCLiveUserInfo userInfo) {
        mLayoutTopToolBar.removeAudienceUser(userInfo);
    }

    private void updateIMMessageList(ChatEntity entity) {
        mLayoutChatMessage.addMessageToList(entity);
    }

    /**
     * Used both for remote like commands and for the local echo after a successful like. It plays
     * a heart and adds a notice that uses the user id when the name is empty.
     */
    public void handlePraiseMsg(TRTCLiveUserInfo userInfo) {
        ChatEntity entity = new ChatEntity();
        entity.setSenderName(mContext.getString(R.string.live_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(mContext.getString(R.string.live_user_click_like, userInfo.userId));
        } else {
            entity.setContent(mContext.getString(R.string.live_user_click_like, userInfo.userName));
        }
        if (mHeartLayout != null) {
            mHeartLayout.addFavor();
        }
        entity.setType(1);
        updateIMMessageList(entity);
    }

    /**
     * Danmaku also appears as a normal chat line, and is added to the danmaku view only while the
     * manager exists. onBackPressed sets the manager to null.
     */
    public void handleDanmuMsg(TRTCLiveUserInfo userInfo, String danmuText) {
        handleTextMsg(userInfo, danmuText);
        if (mDanmakuManager != null) {
            mDanmakuManager.addDanmu(userInfo.avatarUrl, userInfo.userName, danmuText);
        }
    }

    private void handleGiftMsg(TRTCLiveUserInfo userInfo, String giftInfoId) {
        if (mGiftInfoDataHandler != null) {
            // An unknown gift id yields no info, so nothing is shown. With a null userInfo the
            // animation still plays, with the sender fields the gift info already has.
            GiftInfo info = mGiftInfoDataHandler.getGiftInfo(giftInfoId);
            if (info != null) {
                if (userInfo != null) {
                    info.sendUserHeadIcon = userInfo.avatarUrl;
                    if (!TextUtils.isEmpty(userInfo.userName)) {
                        info.sendUser = userInfo.userName;
                    } else {
                        info.sendUser = userInfo.userId;
                    }
                }
                mGiftAnimatorLayout.show(info);
            }
        }
    }

    private void handleBannedMsg(TRTCLiveUserInfo userInfo, String strInfo) {
        Gson gson = new Gson();
        // The message body is a JSON banned record. If its phone number is this login user, the
        // local microphone is muted or unmuted and the toolbar shows the banned state. Matching
        // rows in the invitee list are updated too.
        BannedInfoBean info = gson.fromJson(strInfo, new TypeToken<BannedInfoBean>() {
        }.getType());
        if (info.getPhoneNumber().equals(V2TIMManager.getInstance().getLoginUser())) {
            mLiveRoom.muteLocalAudio(info.isBanned());
            mLayoutBottomToolBar.setBannedMsg(info.isBanned());
        }
        mList.forEach(item -> {
            if (item.getPhoneNumber().equals(info.getPhoneNumber())) {
                item.setBanned(info.isBanned());
                mAnduienceAdapter.notifyDataSetChanged();
            }
        });
    }

    public void handleTextMsg(TRTCLiveUserInfo userInfo, String text) {
        ChatEntity entity = new ChatEntity();
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setSenderName(userInfo.userId);
        } else {
            entity.setSenderName(userInfo.userName);
        }
        entity.setContent(text);
        entity.setType(0);
        updateIMMessageList(entity);
    }

    @Override
    public void onBackPressed() {
        // On back press the danmaku manager is destroyed and set to null, and the view switches to
        // the floating window instead of leaving the room.
        if (mDanmakuManager != null) {
            mDanmakuManager.destroy();
            mDanmakuManager = null;
        }
        updateLiveWindowMode(2);
    }

    protected void updateLiveWindowMode(int windowMode) {
        // Requests for the mode already active do nothing. Mode 2 opens the floating window and
        // mode 1 closes it.
        if (FloatWindowLayout.getInstance().mWindowMode == windowMode) {
            return;
        }
        if (windowMode == 2) {
            // The params carry the activity class, room, anchor and CDN settings, so the floating
            // window can return to this room.
            FloatWindowLayout.IntentParams params = new FloatWindowLayout.IntentParams(getActivity().getClass(),
                    mRoomId, mAnchorId, isUseCDNPlay, mCdnUrl);
            // If the floating window cannot be shown, the room is left, and the mode stays
            // unchanged.
            if (!FloatWindowLayout.getInstance().showFloatWindow(mLayoutVideoManager.mLayoutRoot, params)) {
                exitRoom();
                return;
            }
            FloatWindowLayout.getInstance().mWindowMode = windowMode;
            mLayoutVideoManager.updateVideoLayoutByWindowStatus();
            // Closing the floating window leaves the room and tells the host delegate to close.
            FloatWindowLayout.getInstance().setFloatWindowLayoutDelegate(new FloatWindowLayout.FloatWindowLayoutDelegate() {
                @Override
                public void onClose() {
                    exitRoom();
                    if (mLiveRoomAudienceDelegate != null) {
                        mLiveRoomAudienceDelegate.onClose();
                    }
                }
            });
        } else if (windowMode == 1) {
            // Closing the floating window marks isFloatRecovery, so onViewCreated exits and
            // re-enters the room rather than entering it a second time.
            FloatWindowLayout.getInstance().closeFloatWindow();
            FloatWindowLayout.getInstance().mWindowMode = windowMode;
            isFloatRecovery = true;
        }
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        Log.e("gjj", "==============showErrorAndQuit====");

        // The error dialog is built once and reused. Its button leaves the room and asks the host
        // to close. A dialog that is already showing is dismissed and shown again.
        if (mDialogError == null) {
            mDialogError = new AlertDialog.Builder(getContext(), R.style.TUILiveDialogTheme).setTitle(R.string.live_error)
                    .setMessage(errorMsg)
                    .setNegativeButton(R.string.live_get_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mDialogError.dismiss();
                            exitRoom();
                            if (mLiveRoomAudienceDelegate != null) {
                                mLiveRoomAudienceDelegate.onClose();
                            }
                        }
                    }).create();
        }
        if (mDialogError.isShowing()) {
            mDialogError.dismiss();
        }
        mDialogError.show();
    }

    @Override
    public void onClickFollow(LiveAnchorInfo anchorInfo) {
        // The anchor info is only checked for null. followAnchor always follows mAnchorId,
        // whatever anchor object was passed in.
        if (anchorInfo != null) {
            followAnchor();
        }
    }

    @Override
    public void onClickAnchorAvatar() {

    }

    @Override
    public void onClickOnlineNum() {

    }

    @Override
    public void onClickAudience(TRTCLiveUserInfo userInfo) {
        loadMemberInformationInTheLiveRoom(userInfo.userId);
    }

    private void loadMemberInformationInTheLiveRoom(String userId) {
        // Loads the tapped user's profile as seen by the current member, then opens the personal
        // dialog with name, avatar, join time and follow state.
        RetrofitUtil.loadMemberInformationInTheLiveRoom(userId, "Member", SharePreferUtil.getInt("id", 0), new ResponseCallBack<BaseResponse<LiveInvitedBean>>(getContext()) {
            @Override
            public void onResponseSuccessful(BaseResponse<LiveInvitedBean> response) {
                BottomPersonalDialog bottomPersonalDialog = new BottomPersonalDialog(getContext());
                bottomPersonalDialog.setOnRenmarkLisenter(new BottomPersonalDialog.setOnRenmarkLisenter() {
                    @Override
                    public void onFollowLisener() {
                        // The follow button does nothing for this user's own profile or for a
                        // profile that is already followed. On success the dialog switches to the
                        // followed state.
                        if (!response.data.getPhoneNumber().equals(V2TIMManager.getInstance().getLoginUser())) {
                            if (!response.data.isAttentionStatusBoolean()) {
                                attentionUserTwo(response.data, new setAttentionSuccessListner() {
                                    @Override
                                    public void onAttentionSuccess() {
                                        bottomPersonalDialog.setDialog_live_bottom_personal_at_follow(true);
                                    }

                                    @Override
                                    public void onAttentionFaild() {

                                    }

                                });
                            }
                        }
                    }

                    @Override
                    public void onAtLisener() {

                    }
                });
                bottomPersonalDialog.show();
                // The displayed name falls back to the phone number when the nickname is empty.
                bottomPersonalDialog.setDialog_live_bottom_personal_at_name(!TextUtils.isEmpty(response.data.getNickname()) ? response.data.getNickname() : response.data.getPhoneNumber());
                bottomPersonalDialog.setDialog_live_bottom_personal_head_img(response.data.getIcon());
                bottomPersonalDialog.setDialog_live_bottom_personal_time_tv("入驻时间：" + response.data.getCreateTime());
                bottomPersonalDialog.setDialog_live_bottom_personal_at_follow(response.data.isAttentionStatusBoolean());
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                Log.e("LiveAudienceFragment", message);
            }
        });
    }

    @Override
    public void onPersonalInfoVisible() {
        // Toggles the introduce panel. It becomes visible only when it was GONE, and any other
        // visibility state hides it.
        layout_live_person_introduce.setVisibility(layout_live_person_introduce.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }


    /**
     * Follows the main anchor by phone number while the loading dialog is shown. On success it
     * posts a fixed room text message and reloads the follow state, so the top toolbar updates.
     */
    private void attentionUserTwo() {
        showL();
        int memberId = SharePreferUtil.getInt("id", 0);
        AttentionRequestBean attentionRequestBean = new AttentionRequestBean();
        attentionRequestBean.setAttentionUserId(memberId);
        attentionRequestBean.setAttentionUserType("Member");
        attentionRequestBean.setPhoneNumber(mAnchorId);
        RetrofitUtil.attentionUserTwo(attentionRequestBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                hideL();
                mLiveRoom.sendRoomTextMsg("关注了律师", new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            Toast.makeText(TUIKitLive.getAppContext(), R.string.live_message_send_fail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                updateFollowView(mAnchorId);
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                hideL();
            }
        });
    }

    private void followAnchor() {
        attentionUserTwo();
    }

    private void updateFollowView(String userId) {
        int memberId = SharePreferUtil.getInt("id", 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("attentionUserId", memberId + "");
        params.put("attentionUserType", "Member");
        params.put("phoneNumber", userId);
        RetrofitUtil.loadUserAttentionStatus(params, new ResponseCallBack<BaseResponse<LiveInvitedBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<LiveInvitedBean> response) {
                // Only the exact value "NoAttention" counts as not followed. Any other status
                // marks the anchor as followed.
                if (response.data.getAttentionStatus().equals("NoAttention")) {
                    mLayoutTopToolBar.setHasFollowed(false);
                } else {
                    mLayoutTopToolBar.setHasFollowed(true);
                }

            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                Log.e("LiveAudienceFragment", message);
            }
        });

    }

    protected void tip(int rid) {
        // A resource id of 0 is skipped, so callers can pass 0 to show nothing.
        if (rid != 0)
            Toast.makeText(getActivity(), getResources().getString(rid), Toast.LENGTH_SHORT).show();
    }

    protected void tip(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void itemShareItemBroadClick(String content) {
        // The share popup is dismissed first. The label picked in it selects the SHARE_MEDIA
        // platform, and each platform is checked for installation before sharing.
        if (popUpwindow != null && popUpwindow.isShowing()) {
            popUpwindow.dismiss();

        }
        switch (content) {
            case "微信":
                platform = SHARE_MEDIA.WEIXIN;
                // mContext is the context taken in onCreate and is cast to Activity for the
                // install check. A missing app shows a toast and ends the method without sharing.
                if (!mShareAPI.isInstall((Activity) mContext,
                        platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;
            case "朋友圈":
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (!mShareAPI.isInstall((Activity) mContext,
                        platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;
            case "QQ":
                platform = SHARE_MEDIA.QQ;
                if (!mShareAPI.isInstall((Activity) mContext,
                        platform)) {
                    tip(R.string.no_install_qq);
                    return;
                }

                break;
            case "QQ空间":
                platform = SHARE_MEDIA.QZONE;
                if (!mShareAPI.isInstall((Activity) mContext,
                        platform)) {
                    tip(R.string.no_install_qq);
                    return;
                }
                break;
            case "链接":
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The link choice copies a share URL built from roomId, roomMaster and the
                // live-room share type, and returns before share() is reached.
                clipboard.setPrimaryClip(ClipData.newPlainText("链接", "http://share.example:65530/call-app.html?type=1&roomId=" + roomBean.roomId + "&roomMaster=" + roomBean.roomMaster + "&shareType=" + RoomBean.qrCodeType.LIVE_ROOM));
                tip("链接已复制");
                return;
        }
        share(platform);
    }

    /**
     * Both loading helpers check for null because mLoadDialog exists only after onCreateView. That
     * lets share callbacks and follow calls use them safely at any point in the lifecycle.
     */
    public void showL() {
        if (mLoadDialog != null) {
            mLoadDialog.show("加载中...");

        }
    }

    public void hideL() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API, which needs them to finish a share and call
        // mUMShareListener.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading dialog when a share starts and hides it on result, error or cancel. Each
     * of these outcomes also shows a toast that names the platform.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showL();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideL();
            tip(platform + getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideL();
            tip(platform + getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideL();
            tip(platform + getString(R.string.share_cancel));
        }
    };

    @Override
    public void onDismiss() {
        openLight();
    }

    protected void openLight () {
        setWindowBack(1f);
    }

    protected void closeLight () {
        setWindowBack(0.5f);
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while a share popup is open and 1 after it
     * is dismissed.
     */
    public void setWindowBack (float alphaback) {
        WindowManager.LayoutParams lp =getActivity().
                getWindow().getAttributes();
        lp.alpha = alphaback;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void itemShareItemBroadClickForQrCode(String content) {
        // The QR popup closes before the chosen platform goes through the same install checks as
        // the link popup.
        if(popUpwindowQrCode != null && popUpwindowQrCode.isShowing()){
            popUpwindowQrCode.dismiss();
        }
        sharePlatform(content);
    }

    /**
     * platform is a field, so a choice with no case of its own reaches share() with the value left
     * by the previous selection.
     */
    private void sharePlatform(String content) {
        switch (content) {
            case "微信":
                platform = SHARE_MEDIA.WEIXIN;
                if (!mShareAPI.isInstall((Activity) getContext(),
                        platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;
            case "朋友圈":
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (!mShareAPI.isInstall((Activity) getContext(),
                        platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;
            case "QQ":
                platform = SHARE_MEDIA.QQ;
                if (!mShareAPI.isInstall((Activity) getContext(),
                        platform)) {
                    tip(R.string.no_install_qq);
                    return;
                }

                break;
            case "QQ空间":
                platform = SHARE_MEDIA.QZONE;
                if (!mShareAPI.isInstall((Activity) getContext(),
                        platform)) {
                    tip(R.string.no_install_qq);
                    return;
                }
                break;
            case "链接":
                break;

        }
        share(platform);


    }

    private void share(SHARE_MEDIA platform) {
        // Builds a web share of the room link with the app name, a fixed description and the app
        // logo as thumbnail, and reports its progress to mUMShareListener.
        UMImage image = new UMImage(getContext(), R.mipmap.ic_logo);
        UMImage thumb = new UMImage(getContext(), R.mipmap.ic_logo);
        image.setThumb(thumb);
        thumb.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb("http://share.example:65530/call-app.html?type=1&roomId=" + roomBean.roomId + "&roomMaster=" + roomBean.roomMaster + "&shareType=" + RoomBean.qrCodeType.LIVE_ROOM);
        web.setTitle(getString(R.string.app_name));// 标题
        web.setThumb(thumb);// 缩略图
        web.setDescription("邀请您进入");// 描述
        new ShareAction(getActivity()).setPlatform(platform)
                .withMedia(thumb)
                .withMedia(web)
                .setCallback(mUMShareListener)
                .share();
    }
}

/*
 * Runs a live video room for a duty shift. It reads room, user and media settings from the
 * launching Intent and joins the room through the shared TRTCMeeting instance. Each participant is
 * shown as a MemberEntity in a paged RecyclerView, and the local user is always at index 0.
 * TRTCMeetingDelegate callbacks add, remove and update members, retune the published video to the
 * member count, and start or stop remote streams as pages scroll. A server lookup by room id
 * supplies the anchor's name, follow status and shift end time. Leaving first posts a duty exit
 * record, then quits the room and finishes.
 */
package com.fenneren.mediatiohost.ui.metting.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.AttentionRequestBean;
import com.fenneren.mediatiohost.bean.duty.DutyDetailBean;
import com.fenneren.mediatiohost.bean.duty.DutyParamsBean;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.metting.metting.MeetingVideoView;
import com.fenneren.mediatiohost.ui.metting.metting.MemberEntity;
import com.fenneren.mediatiohost.ui.metting.metting.MemberListAdapter;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeeting;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeetingCallback;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeetingDef;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeetingDelegate;
import com.fenneren.mediatiohost.ui.metting.metting.widget.feature.FeatureConfig;
import com.fenneren.mediatiohost.ui.metting.metting.widget.page.MeetingPageLayoutManager;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.fenneren.mediatiohost.view.QrCodePopWindow;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.trtc.TRTCCloudDef;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *上下班 视频直播
 */
public class DutyLiveActivity extends BaseActivity implements TRTCMeetingDelegate, View.OnClickListener , PopupWindow.OnDismissListener, QrCodePopWindow.OnShareBroadItemLisener {

    /**
     * Shared meeting engine. startCreateOrEnterMeeting routes its callbacks here through
     * setDelegate(this), and onDestroy clears the delegate again.
     */
    private TRTCMeeting mTRTCMeeting;
    /**
     * Lookup from user id to member. addMemberEntity and removeMemberEntity keep it in step with
     * mMemberEntityList. The list's order is the adapter's position order, so list indexes are
     * used directly in notifyItem calls.
     */
    private Map<String, MemberEntity> mStringMemberEntityMap;
    private List<MemberEntity> mMemberEntityList;

    /**
     * Holds the single enlarged video view. It is made visible when a view is moved into it and
     * set to GONE whenever the enlarged view is taken away.
     */
    private FrameLayout duty_live_container;
    private RecyclerView duty_live_rv;
    private MemberListAdapter mMemberListAdapter;
    private MeetingVideoView mViewVideo;
    private TextView duty_live_tv_name;
    /**
     * User id of the member whose view sits in duty_live_container, or "" when none does. The
     * camera toggle, onUserLeaveRoom and onUserVideoAvailable compare against it so they can tear
     * down the enlarged view first.
     */
    private String mShowUserId = "";//自定义大画面展示
    private TextView btn_duty_follow;

    /**
     * Starts false, so startCreateOrEnterMeeting routes audio away from the speaker until the
     * hands-free button flips it.
     */
    private boolean isUseSpeaker = false;//是否在用扬声器
    private boolean isFrontCamera = true;//前置摄像头，默认打开
    private BroadcastReceiver mAudioEvaluationReceiver;//音量提示开关，onDestroy 里注销
    private CountDownTimer mCountDownTimer;//下班倒计时，onDestroy 里取消

    /**
     * Double-click handler shared by every member's video view. It moves the tapped view between
     * its grid cell and the enlarged container. setShowOutSide records where the view is, so
     * processVideoPlay and processSelfVideoPlay skip re-parenting a view that is currently
     * enlarged.
     */
    private MeetingVideoView.Listener mMeetingViewClick = new MeetingVideoView.Listener() {
        @Override
        public void onSingleClick(View video) {
        }

        @Override
        public void onDoubleClick(View video) {
            MeetingVideoView meetingVideoView = (MeetingVideoView) video;
            MemberEntity memberEntity = mStringMemberEntityMap.get(meetingVideoView.getMeetingUserId());
            ViewParent viewParent = meetingVideoView.getViewParent();
            // The view's parent tells which way to toggle. Inside the container, it is returned to
            // its grid cell through refreshParent. In any other ViewGroup, it is detached and
            // re-added to the container.
            if (viewParent == duty_live_container) {
                memberEntity.setShowOutSide(false);
                duty_live_container.removeView(meetingVideoView);
                duty_live_container.setVisibility(View.GONE);
                mShowUserId = "";
                meetingVideoView.refreshParent();
            } else if (viewParent instanceof ViewGroup) {
                memberEntity.setShowOutSide(true);
                mShowUserId = memberEntity.getUserId();
                meetingVideoView.detach();
                duty_live_container.setVisibility(View.VISIBLE);
                meetingVideoView.addViewToViewGroup(duty_live_container);
            }
        }
    };
    private String mUserAvatar;
    private String mUserName;
    private String mUserId;
    /**
     * Filled only by the room detail response in loadDutyDetailsById. It is sent as the
     * phoneNumber field of both follow requests.
     */
    private String mAnchorId;//主播id，来自值班详情
    private int mRoomId;
    private boolean mOpenCamera;
    private boolean mOpenAudio;
    private int mAudioQuality;
    private int mVideoQuality;
    public static final String KEY_ROOM_ID = "room_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_OPEN_CAMERA = "open_camera";
    public static final String KEY_OPEN_AUDIO = "open_audio";
    public static final String KEY_AUDIO_QUALITY = "audio_quality";
    public static final String KEY_VIDEO_QUALITY = "video_quality";

    /**
     * Video quality modes read by changeResolution. Any value other than VIDEO_QUALITY_HD takes
     * the smooth branch.
     */
    public static final int VIDEO_QUALITY_FAST = 0;
    public static final int VIDEO_QUALITY_HD = 1;

    @Override
    protected void initViewsAndEvents() {
        // Order matters here. initView reads the local member that initData adds at index 0, and
        // startCreateOrEnterMeeting needs mViewVideo from initView to start the camera preview.
        initData();
        initView();
        startCreateOrEnterMeeting();
        ProfileManager.getInstance().checkNeedShowSecurityTips(this);
    }

    @Override
    protected boolean isregiestRxBus() {
        // Event bus and sticky events are not used, which is why onReceivedEvent is left empty.
        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter event) {

    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_duty_live;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return true;
    }

    /**
     * Static launcher that packs the room and media settings into extras. initData reads them back
     * with defaults for any that are missing.
     */
    public static void enterRoom(Context context, int roomId, String userId, String userName, String userAvatar, boolean openCamera, boolean openAudio,int audioQuality,int videoQuality) {
        Intent intent = new Intent(context, DutyLiveActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_USER_ID,userId );
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_USER_AVATAR, userAvatar);
        intent.putExtra(KEY_OPEN_CAMERA, openCamera);
        intent.putExtra(KEY_OPEN_AUDIO, openAudio);
        intent.putExtra(KEY_AUDIO_QUALITY, audioQuality);
        intent.putExtra(KEY_VIDEO_QUALITY, videoQuality);
        context.startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Creates both member collections before anything else, because addMemberEntity below and
        // every delegate callback write into them.
        mTRTCMeeting = TRTCMeeting.sharedInstance(this);
        mStringMemberEntityMap = new HashMap<>();
        mMemberEntityList = new ArrayList<>();
        //取值
        Intent intent = getIntent();
        // Defaults when an extra is missing: room 0, camera and mic on, the SDK default audio
        // quality and VIDEO_QUALITY_FAST.
        mRoomId=intent.getIntExtra(KEY_ROOM_ID,0);
        mUserId = intent.getStringExtra(KEY_USER_ID);
        mUserName = intent.getStringExtra(KEY_USER_NAME);
        mUserAvatar = intent.getStringExtra(KEY_USER_AVATAR);
        mOpenCamera = intent.getBooleanExtra(KEY_OPEN_CAMERA, true);
        mOpenAudio = intent.getBooleanExtra(KEY_OPEN_AUDIO, true);
        mAudioQuality = intent.getIntExtra(KEY_AUDIO_QUALITY, TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        mVideoQuality = intent.getIntExtra(KEY_VIDEO_QUALITY, VIDEO_QUALITY_FAST);


        //view初始化
        MemberEntity myEntity = new MemberEntity();
        MeetingVideoView videoView = new MeetingVideoView(DutyLiveActivity.this);
        videoView.setSelfView(true);
        videoView.setMeetingUserId(mUserId);
        videoView.setListener(mMeetingViewClick);
        videoView.setNeedAttach(true);
        myEntity.setMeetingVideoView(videoView);
        myEntity.setShowAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
        myEntity.setAudioAvailable(mOpenAudio);//用来显示音量
        myEntity.setVideoAvailable(mOpenCamera);
        myEntity.setMuteAudio(false);
        myEntity.setMuteVideo(false);
        myEntity.setUserId(mUserId);
        myEntity.setUserName(mUserName);
        myEntity.setUserAvatar(mUserAvatar);
        addMemberEntity(myEntity);
    }

    TextView duty_live_time;
    AutoLinearLayout duty_live_time_container;
    private ImageView duty_live_img_reduce;
    private ImageView duty_live_icon_voice;
    private ImageView duty_live_icon_handfree;
    private ImageView duty_live_icon_video;
    private ImageView duty_live_icon_hang_up;
    private TextView duty_live_icon_voice_tv;
    private TextView duty_live_icon_handfree_tv;
    private TextView duty_live_icon_video_tv;

    /**
     * 初始化View
     */
    private void initView() {
        ///////////////界面//////////////////
        duty_live_rv = findViewById(R.id.duty_live_rv);
        // The local user's view, taken from index 0. The camera preview is started into it.
        mViewVideo = mMemberEntityList.get(0).getMeetingVideoView();
        duty_live_container = findViewById(R.id.duty_live_container);
        duty_live_tv_name = findViewById(R.id.duty_live_tv_name);
        //退出
        duty_live_icon_hang_up = findViewById(R.id.duty_live_icon_hang_up);
        //缩小
        duty_live_img_reduce = findViewById(R.id.duty_live_img_reduce);
        //下班时间
        duty_live_time = findViewById(R.id.duty_live_time);
        duty_live_time_container = findViewById(R.id.duty_live_time_container);
        //关注
        btn_duty_follow = findViewById(R.id.btn_duty_follow);
        // The reduce button is wired to onClick, whose case for it opens the share popup.
        duty_live_img_reduce.setOnClickListener(this);
        //统一分享
        mShareAPI = UMShareAPI.get(mContext);
        btn_duty_follow.setOnClickListener(v -> {
            attentionUserTwo();
        });
        //主班
        mMemberListAdapter = new MemberListAdapter(this, mTRTCMeeting, mMemberEntityList, new MemberListAdapter.ListCallback() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemDoubleClick(int position) {

            }
        });
        duty_live_rv.setHasFixedSize(true);
        // Pages hold 2 by 3 cells and scroll horizontally. Together with the PagerSnapHelper
        // below, scrolling snaps to whole pages.
        MeetingPageLayoutManager pageLayoutManager = new MeetingPageLayoutManager(2, 3, MeetingPageLayoutManager.HORIZONTAL);
        pageLayoutManager.setAllowContinuousScroll(false);
        pageLayoutManager.setPageListener(new MeetingPageLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
            }

            @Override
            public void onPageSelect(int pageIndex) {
            }

            // Position 0 is the local camera preview, which needs no remote stream, so it goes
            // through processSelfVideoPlay. For example, a first page of 0..5 refreshes self and
            // then runs processVideoPlay(1, 5). A second page of 6..11 goes straight to
            // processVideoPlay(6, 11).
            @Override
            public void onItemVisible(int startPos, int endPos) {
                Log.d(TAG, "onItemVisible: " + startPos + " to " + endPos);
                if (startPos == 0) {
                    //第一个是自己的画面
                    processSelfVideoPlay();
                    processVideoPlay(1, endPos);
                } else {
                    processVideoPlay(startPos, endPos);
                }
            }
        });
        duty_live_rv.setLayoutManager(pageLayoutManager);
        duty_live_rv.setAdapter(mMemberListAdapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(duty_live_rv);
        //配置底部icon文字
        duty_live_icon_voice = findViewById(R.id.duty_live_icon_voice);
        duty_live_icon_handfree = findViewById(R.id.duty_live_icon_handfree);
        duty_live_icon_video = findViewById(R.id.duty_live_icon_video);
        duty_live_icon_voice_tv = findViewById(R.id.duty_live_icon_voice_tv);
        duty_live_icon_handfree_tv = findViewById(R.id.duty_live_icon_handfree_tv);
        duty_live_icon_video_tv = findViewById(R.id.duty_live_icon_video_tv);
        duty_live_icon_video.setOnClickListener(this);
        duty_live_icon_handfree.setOnClickListener(this);
        duty_live_icon_voice.setOnClickListener(this);
        duty_live_icon_hang_up.setOnClickListener(this);
        ImageView duty_live_img_share=findViewById(R.id.duty_live_img_share);
        duty_live_img_share.setOnClickListener(this);
        ///////////////界面//////////////////
        duty_live_icon_video.setSelected(this.mOpenCamera);
        duty_live_icon_voice.setSelected(this.mOpenAudio);
        // When the local "AUDIO_EVALUATION_CHANGED" broadcast arrives, the receiver re-reads the
        // FeatureConfig flag and copies it to every member. It then rebinds all cells with only
        // the VOLUME_SHOW payload rather than doing a full rebind.
        IntentFilter intentFilter = new IntentFilter("AUDIO_EVALUATION_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mAudioEvaluationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean show = FeatureConfig.getInstance().isAudioVolumeEvaluation();
                for (MemberEntity entity : mMemberEntityList) {
                    entity.setShowAudioEvaluation(show);
                }
                mMemberListAdapter.notifyItemRangeChanged(0, mMemberEntityList.size(), MemberListAdapter.VOLUME_SHOW);
            }
        }, intentFilter);
       //根据id获取当前主播信息
        loadDutyDetailsById();
    }

    //关注
    private void attentionUserTwo() {
        showL();
        int Id = SharePreferUtil.getInt("id", 0);
        AttentionRequestBean bean=new AttentionRequestBean();
        bean.setAttentionUserId(Id);
        bean.setAttentionUserType("Member");
        bean.setPhoneNumber(mAnchorId);//主播id
        RetrofitUtil.attentionUserTwo(bean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                hideL();
                updateFollowView(mAnchorId);//主播id
            }

            @Override
            public void onResponseFailure(Boolean bool, String msg) {
                hideL();
            }
        });
    }

    /**
     * 更新关注
     */
    private void updateFollowView(String userId) {
        // Builds the same three fields as the follow request, as a string map.
        int Id = SharePreferUtil.getInt("id", 0);
        HashMap map = new HashMap<>();
        map.put("attentionUserId", "" + Id);
        map.put("attentionUserType", "Member");//关注人类型
        map.put("phoneNumber", userId);//主播id
        RetrofitUtil.loadUserAttentionStatus(map, new ResponseCallBack<BaseResponse<LiveInvitedBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<LiveInvitedBean> response) {
                // "NoAttention" keeps the button active with the follow label. Any other status
                // shows the followed label and disables the button, so a second follow cannot be
                // sent. A failure only logs, leaving the button as it was.
                if (response.data.getAttentionStatus().equals("NoAttention")) {
                    btn_duty_follow.setText("关注");
                } else {
                    btn_duty_follow.setText("已关注");
                    btn_duty_follow.setEnabled(false);
                }
            }

            @Override
            public void onResponseFailure(Boolean bool, String msg) {
                Log.e(TAG, msg);
            }
        });
    }

    /**
     * ---------------------------------------TRTCMeeting api 使用代码----------------------------------
     */
    private void startCreateOrEnterMeeting() {
        // Recording is switched off and volume evaluation on here. The enableAudioEvaluation call
        // at the end reads this same flag back, so it always enables evaluation in this screen.
        FeatureConfig.getInstance().setRecording(false);

        FeatureConfig.getInstance().setAudioVolumeEvaluation(true);
        //设置TRTCMeetingDelegate代理，处理事件回调
        mTRTCMeeting.setDelegate(this);
        //设置自己的信息
        mTRTCMeeting.setSelfProfile(mUserName, mUserAvatar, null);
        //动态加载界面
        duty_live_tv_name.setText("创建中...");
        // createMeeting only starts the asynchronous join. The audio, camera, beauty and speaker
        // settings below are applied immediately, without waiting for the join result.
        createMeeting();

        /*会议开关*/
        //设置音质
        mTRTCMeeting.setAudioQuality(mAudioQuality);
        //设置是否开启麦克风
        if (mOpenAudio) {
            mTRTCMeeting.startMicrophone();
        } else {
            mTRTCMeeting.stopMicrophone();
        }
        //设置是否开启摄像头
        if (mOpenCamera) {
            // The preview is started only when the camera was requested. Otherwise the camera
            // toggle in onClick starts it later into the same local preview view.
            mTRTCMeeting.startCameraPreview(isFrontCamera, mViewVideo.getLocalPreviewView());
        }
        //初始化美颜
        initBeauty();
        //设置扬声器，true为扬声器
        mTRTCMeeting.setSpeaker(isUseSpeaker);
        //图标
        duty_live_icon_handfree.setSelected(isUseSpeaker);
        //打开所有人音量的大小
        mTRTCMeeting.enableAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
    }

    /**
     * 初始化美颜
     */
    private void initBeauty() {
        // A fresh BeautyParams supplies the style and levels, so beauty always starts at those
        // default values.
        BeautyParams beautyParams = new BeautyParams();
        mTRTCMeeting.getBeautyManager().setBeautyStyle(beautyParams.mBeautyStyle);
        mTRTCMeeting.getBeautyManager().setBeautyLevel(beautyParams.mBeautyLevel);
        mTRTCMeeting.getBeautyManager().setWhitenessLevel(beautyParams.mWhiteLevel);
        mTRTCMeeting.getBeautyManager().setRuddyLevel(beautyParams.mRuddyLevel);
    }

    /**
     * Appends to the list and indexes the entry by user id. A repeated user id would replace the
     * map entry while the list keeps both entries.
     */
    private void addMemberEntity(MemberEntity entity) {
        mMemberEntityList.add(entity);
        mStringMemberEntityMap.put(entity.getUserId(), entity);
    }

    /**
     * 创建会议
     */
    private void createMeeting() {
        // A non-zero result code shows the SDK message and closes the screen. Zero applies
        // changeResolution using the member count at that moment.
        mTRTCMeeting.enterMeeting(mRoomId, new TRTCMeetingCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code != 0) {
                    ToastUtils.showShort(msg);
                    finish();
                    return;
                }
                changeResolution();
            }
        });
    }

    /**
     * Returns the entry's former list position for notifyItemRemoved, or -1 for an unknown user
     * id. The index is taken before removal because the removal shifts later entries.
     */
    private int removeMemberEntity(String userId) {
        MemberEntity removedEntity = mStringMemberEntityMap.remove(userId);
        if (removedEntity != null) {
            int removedPos = mMemberEntityList.indexOf(removedEntity);
            mMemberEntityList.remove(removedEntity);
            return removedPos;
        }
        return -1;
    }

    //设置视频分辨率
    private void changeResolution() {
        if (mVideoQuality == VIDEO_QUALITY_HD) {
            TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
            //网络偏好，弱网下偏向清晰，声音卡顿
            qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
            mTRTCMeeting.setNetworkQosParam(qosParam);
            if (mMemberEntityList.size() <= 2) {
                mTRTCMeeting.setVideoResolution(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540);
                mTRTCMeeting.setVideoFps(15);
                mTRTCMeeting.setVideoBitrate(1300);
            } else if (mMemberEntityList.size() < 4) {
                mTRTCMeeting.setVideoResolution(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360);
                mTRTCMeeting.setVideoFps(15);
                mTRTCMeeting.setVideoBitrate(800);
            } else {//4人及以上
                mTRTCMeeting.setVideoResolution(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270);
                mTRTCMeeting.setVideoFps(15);
                mTRTCMeeting.setVideoBitrate(400);
            }
        } else {//流畅
            TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
            qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
            mTRTCMeeting.setNetworkQosParam(qosParam);
            if (mMemberEntityList.size() < 5) {
                mTRTCMeeting.setVideoResolution(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360);
                mTRTCMeeting.setVideoFps(15);
                mTRTCMeeting.setVideoBitrate(700);
            } else {
                mTRTCMeeting.setVideoResolution(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270);
                mTRTCMeeting.setVideoFps(15);
                mTRTCMeeting.setVideoBitrate(350);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.duty_live_img_reduce://缩小
                //提示
                sharePoup();
                break;
            case R.id.duty_live_icon_voice://静音
                // Flips mOpenAudio after stopping or starting the mic. The icon's selected state
                // tracks the new value.
                boolean enableMic = this.mOpenAudio;
                if (enableMic) {
                    mTRTCMeeting.stopMicrophone();
                    duty_live_icon_voice_tv.setText("关闭静音");
                } else {
                    mTRTCMeeting.startMicrophone();
                    duty_live_icon_voice_tv.setText("静音");
                }
                duty_live_icon_voice.setSelected(!enableMic);
                this.mOpenAudio = !enableMic;
                break;
            case R.id.duty_live_icon_handfree://扬声器
                // The assignment inside the call flips the flag first, so the SDK and the icon
                // both receive the new speaker state.
                mTRTCMeeting.setSpeaker(isUseSpeaker = !isUseSpeaker);
                duty_live_icon_handfree.setSelected(isUseSpeaker);
                break;
            case R.id.duty_live_icon_video://摄像头
                // Toggles the local camera. If the local view is currently enlarged, the container
                // is cleared and the view flagged back into the grid before preview stops or
                // restarts. Preview restarts into the local view's preview surface.
                // notifyItemChanged(0) then rebinds the self cell with the new video flag.
                boolean enableCamera = this.mOpenCamera;
                MemberEntity myEntity = mMemberEntityList.get(0);
                if (mShowUserId.equals(mUserId)) {
                    mShowUserId = "";
                    mStringMemberEntityMap.get(mUserId).setShowOutSide(false);
                    duty_live_container.removeAllViews();
                    duty_live_container.setVisibility(View.GONE);
                }
                if (enableCamera) {
                    mTRTCMeeting.stopCameraPreview();
                } else {
                    MeetingVideoView videoView = myEntity.getMeetingVideoView();
                    mTRTCMeeting.startCameraPreview(isFrontCamera, videoView.getLocalPreviewView());
                }
                myEntity.setVideoAvailable(!enableCamera);
                duty_live_icon_video.setSelected(!enableCamera);
                this.mOpenCamera = !enableCamera;
                this.mMemberListAdapter.notifyItemChanged(0);
                if (this.mOpenCamera) {
                    duty_live_icon_video_tv.setText("关闭摄像头");
                } else {
                    duty_live_icon_video_tv.setText("打开摄像头");
                }
                break;
            case R.id.duty_live_icon_hang_up://退出
                // Hang-up does not leave directly; it goes through the confirmation dialog.
                preExitMeeting();
                break;
        }
    }

    /**
     * 分享弹窗
     */

    //声明一个浮窗并设置"微信分享"的点击实现
    QrCodePopWindow popUpwindow;
    /**
     * Opens the QR code share popup for this room, typed as METTING_ROOM. The activity is both its
     * item callback and its dismiss listener. closeLight dims the screen while the popup shows,
     * and onDismiss restores brightness through openLight.
     */
    private void sharePoup() {

        RoomBean roomBean = new RoomBean();
        roomBean.roomId=""+ mRoomId;//房间号
        roomBean.shareType = RoomBean.qrCodeType.METTING_ROOM;//标记是会议发起人还是进入
        popUpwindow = new QrCodePopWindow(mContext, roomBean);
        popUpwindow.setItemCallBack(this);
        popUpwindow.setOnDismissListener(this);
        popUpwindow.showAtBottom(this);
        closeLight();//关闭屏幕
    }

    //增加通用错误事件
    @Override
    public void onError(int errorCode, String errorMsg) {
        // Error code -1308 only shows a toast, and the user stays in the room. Any other code
        // leaves the meeting with no callback and closes the screen.
        if (errorCode == -1308) {
            ToastUtils.showLong("启动录屏失败");
        } else {
            ToastUtils.showLong("出现错误[" + errorCode + "]:" + errorMsg);
            mTRTCMeeting.leaveMeeting(null);
            finish();
        }
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // Only a destroy event for this room counts. The int room id is compared in its string
        // form. The same 9002 event is posted as on a normal exit in leaveDutyRecord.
        if (String.valueOf(mRoomId).equals(roomId)) {
            ToastUtils.showShort("创建者已结束会议");
            RxBus.getDefault().post(new EventCenter<>(9002, true));
            finish();
        }
    }

    /**
     * 获取当前主播信息
     */
    long time = 0;

    /**
     * Loads the duty detail for this room. It fills in the anchor's name and id, refreshes the
     * follow button, and sets up the end-time countdown. If the end time is empty, the time
     * container is left untouched. A failure only logs.
     */
    private void loadDutyDetailsById() {
        RetrofitUtil.loadDutyDetailsById(mRoomId, new ResponseCallBack<BaseResponse<DutyDetailBean>>(mContext) {

            @Override
            public void onResponseSuccessful(BaseResponse<DutyDetailBean> response) {
                //主播姓名
                duty_live_tv_name.setText(response.data.getNickname());
                mAnchorId = response.data.getPhoneNumber();
                updateFollowView(mAnchorId);
                if (!TextUtils.isEmpty(response.data.getSubscribeEndTime())) {
                    // The end time is parsed in "yyyy-MM-dd HH:mm:ss" form in the device's default
                    // time zone. For example, an end time 30 minutes ahead gives time = 1,800,000
                    // ms.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //获取开始-结束时间
                    try {
                        time = sdf.parse(response.data.getSubscribeEndTime()).getTime() - System.currentTimeMillis();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The timer is built on the UI thread because CountDownTimer posts its
                    // callbacks through a Handler bound to the creating thread's looper. A
                    // non-positive remainder, including 0 after a parse failure on the first load,
                    // hides the time container at once.
                    if (time > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //开启倒计时
                                mCountDownTimer = new CountDownTimer(time, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        duty_live_time_container.setVisibility(View.GONE);
                                    }
                                }.start();
                            }
                        });
                    } else {
                        duty_live_time_container.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseFailure(Boolean bool, String msg) {
                Log(msg);
            }
        });

    }


    /**
     * ---------------------------------------TRTCMeetingDelegate 回调----------------------------------
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, List<TRTCCloudDef.TRTCQuality> list) {

        // The first argument is the local user's quality and is matched to the local entry. Remote
        // qualities are matched by user id, and ids with no entry are skipped inside matchQuality.
        Log.d(TAG, "onNetworkQuality: ");
        matchQuality(trtcQuality, mStringMemberEntityMap.get(mUserId));
        for (TRTCCloudDef.TRTCQuality quality : list) {
            matchQuality(quality, mStringMemberEntityMap.get(quality.userId));
        }
    }

    /**
     * Collapses the SDK levels into three: excellent and good map to 3, poor and bad to 2, very
     * bad and down to 1, and anything else to 2. The cell is rebound with only the QUALITY
     * payload, and only when the value changed. For example, a user going from GOOD to EXCELLENT
     * stays at 3 and causes no rebind.
     */
    private void matchQuality(TRTCCloudDef.TRTCQuality quality, MemberEntity entity) {
        if (entity == null) {
            return;
        }
        int oldQuality = entity.getQuality();
        switch (quality.quality) {
            case TRTCCloudDef.TRTC_QUALITY_EXCELLENT://很好
            case TRTCCloudDef.TRTC_QUALITY_GOOD://好
                entity.setQuality(3);
                break;
            case TRTCCloudDef.TRTC_QUALITY_POOR://一般
            case TRTCCloudDef.TRTC_QUALITY_BAD://差
                entity.setQuality(2);
                break;
            case TRTCCloudDef.TRTC_QUALITY_VBAD://很差
            case TRTCCloudDef.TRTC_QUALITY_DOWN://不可用
                entity.setQuality(1);
                break;
            default:
                entity.setQuality(2);
        }
        if (oldQuality != entity.getQuality()) {
            mMemberListAdapter.notifyItemChanged(mMemberEntityList.indexOf(entity), MemberListAdapter.QUALITY);
        }
    }

    @Override
    public void onScreenCaptureStarted() {

    }

    @Override
    public void onScreenCapturePaused() {

    }

    @Override
    public void onScreenCaptureResumed() {

    }

    @Override
    public void onScreenCaptureStopped(int reason) {

    }

    @Override
    public void onUserVolumeUpdate(String userId, int volume) {
        if (!FeatureConfig.getInstance().isAudioVolumeEvaluation()) {
            return;
        }
        if (userId == null) {
            userId = mUserId;
        }
        MemberEntity entity = mStringMemberEntityMap.get(userId);
        if (entity != null) {
            entity.setAudioVolume(volume);
            mMemberListAdapter.notifyItemChanged(mMemberEntityList.indexOf(entity), MemberListAdapter.VOLUME);
        }
    }

    @Override
    public void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo) {

    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo) {

    }

    @Override
    public void onUserEnterRoom(String userId) {
        // The size before adding is the newcomer's list index. A remote member starts with audio
        // and video unavailable, and its view is not attached, until the availability callbacks
        // arrive.
        final int pos = mMemberEntityList.size();
        final MemberEntity entity = new MemberEntity();
        MeetingVideoView videoView = new MeetingVideoView(this);
        videoView.setMeetingUserId(userId);
        videoView.setNeedAttach(false);
        videoView.setListener(mMeetingViewClick);
        entity.setUserId(userId);
        entity.setMeetingVideoView(videoView);
        entity.setMuteAudio(false);
        entity.setMuteVideo(false);
        entity.setVideoAvailable(false);
        entity.setAudioAvailable(false);
        entity.setShowAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
        addMemberEntity(entity);
        //修改流畅度
        changeResolution();
        mMemberListAdapter.notifyItemInserted(pos);
        mTRTCMeeting.muteRemoteAudio(userId,false);
        // The name and avatar arrive asynchronously. The position is looked up again in the
        // callback because other members may have joined or left in the meantime.
        mTRTCMeeting.getUserInfo(userId, new TRTCMeetingCallback.UserListCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCMeetingDef.UserInfo> userList) {
                if (code == 0
                        && userList != null && userList.size() != 0) {
                    entity.setUserName(userList.get(0).userName);
                    entity.setUserAvatar(userList.get(0).userAvatar);
                    mMemberListAdapter.notifyItemChanged(mMemberEntityList.indexOf(entity));
                }
            }
        });
    }

    @Override
    public void onUserLeaveRoom(String userId) {
        // If the leaving user is enlarged, the container is cleared first. Resolution is
        // recomputed after the removal so the smaller count applies. The adapter is notified only
        // when the user was actually in the list.
        if (mShowUserId.equals(userId)) {
            mShowUserId = "";
            duty_live_container.removeAllViews();
            duty_live_container.setVisibility(View.GONE);
        }
        int pos = removeMemberEntity(userId);
        //流畅度
        changeResolution();
        if (pos >= 0) {
            mMemberListAdapter.notifyItemRemoved(pos);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        MemberEntity entity = mStringMemberEntityMap.get(userId);
        if (!available) {
            if (mShowUserId.equals(userId)) {
                mShowUserId = "";
                duty_live_container.removeAllViews();
                duty_live_container.setVisibility(View.GONE);
                entity.setShowOutSide(false);
            }
        }
        if (entity != null) {
            entity.setNeedFresh(true);
            entity.setVideoAvailable(available);
            entity.getMeetingVideoView().setNeedAttach(available);
            mMemberListAdapter.notifyItemChanged(mMemberEntityList.indexOf(entity));
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        MemberEntity entity = mStringMemberEntityMap.get(userId);
        if (entity != null) {
            entity.setAudioAvailable(available);
        }
    }

    @Override
    public void onBackPressed() {
        preExitMeeting();
    }


    @Override
    protected void onDestroy() {
        // The delegate is cleared first so no SDK callback reaches this activity during teardown.
        // Screen capture and camera preview then stop, the share API is released, the broadcast
        // receiver is unregistered, and the countdown is cancelled.
        mTRTCMeeting.setDelegate(null);
        mTRTCMeeting.stopScreenCapture();
        mTRTCMeeting.stopCameraPreview();
        mShareAPI.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAudioEvaluationReceiver);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
        // A still-open share popup is dismissed so it does not outlive the activity's window.
        if (popUpwindow != null) {
            popUpwindow.dismiss();
            popUpwindow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every touch straight to the default dispatch.
        return super.dispatchTouchEvent(ev);
    }

    private void preExitMeeting() {
        showExitInfoDialog("确认退出会议?", false);
    }

    /**
     * With showLastButton false, the dialog shows a confirm button, which runs exitMeetingConfirm,
     * and a cancel button. With true, it shows a single button that only dismisses. The back key
     * may cancel it, but a touch outside may not; that is set after show().
     */
    public void showExitInfoDialog(String title, Boolean showLastButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        if (!showLastButton) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitMeetingConfirm();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    private void exitMeetingConfirm() {
        leaveDutyRecord();
    }

    /**
     * 退出上下班记录
     */

    private void leaveDutyRecord() {
        int memberId = SharePreferUtil.getInt("id", 0);
        DutyParamsBean liveVideoParams = new DutyParamsBean();
        liveVideoParams.setMemberId(memberId);//经纪人ID
        liveVideoParams.setDutyId(mRoomId);//直播ID
        liveVideoParams.setMemberType("Member");//经纪人
        RetrofitUtil.leaveDutyRecord(liveVideoParams, new ResponseCallBack<BaseResponse>(mContext) {

            @Override
            public void onResponseSuccessful(BaseResponse response) {
                mTRTCMeeting.leaveMeeting(null);
                RxBus.getDefault().post(new EventCenter<>(9002, true));
                finish();
            }

            @Override
            public void onResponseFailure(Boolean bool, String msg) {
                Log(msg);
            }

        });
    }

    /**
     * 根据播放规则，播放当前可见画面。
     */
    private void processSelfVideoPlay() {
        if (mMemberEntityList.get(0).isShowOutSide()) {
            return;
        }
        mMemberEntityList.get(0).getMeetingVideoView().refreshParent();
    }

    /**
     * Members shown in the previous visible range. It is null before the first call and replaced
     * at the end of each processVideoPlay.
     */
    private List<MemberEntity> mVisibleVideoStreams;

    /**
     * Compares the newly visible range (startPos to endPos, both inclusive, so both must be valid
     * list indexes) with the previous one. Members with needFresh set start or stop by their
     * current video state. Members new to the range start if their video is available and not
     * already playing. Members still in range are only stopped if their video was muted or became
     * unavailable. Members that left the range are stopped.
     */
    private void processVideoPlay(int startPos, int endPos) {
        List<String> idleVideoStream = new ArrayList<>();
        List<String> totalVideoStreams = new ArrayList<>();
        List<String> stopVideoStreams = new ArrayList<>();
        List<MemberEntity> showingMembers = new ArrayList<>();

        if (mVisibleVideoStreams == null) {
            mVisibleVideoStreams = new ArrayList<>();
        }

        for (int i = startPos; i <= endPos; ++i) {
            totalVideoStreams.add(mMemberEntityList.get(i).getUserId());
            showingMembers.add(mMemberEntityList.get(i));
        }

        // idleVideoStream holds every previously visible id. stopVideoStreams holds just those
        // missing from the new range. For example, previous 1..5 and now 6..8 stops streams 1
        // through 5.
        for (MemberEntity entity : mVisibleVideoStreams) {
            idleVideoStream.add(entity.getUserId());
            if (!totalVideoStreams.contains(entity.getUserId())) {
                stopVideoStreams.add(entity.getUserId());
            }
        }

        for (MemberEntity entity : showingMembers) {
            if (entity.isShowOutSide()) {
                continue;
            }
            MeetingVideoView meetingVideoView = entity.getMeetingVideoView();
            meetingVideoView.refreshParent();
            // A pending refresh from onUserVideoAvailable takes priority. It is cleared here so
            // each availability change is applied only once.
            if (entity.isNeedFresh()) {
                entity.setNeedFresh(false);
                if (entity.isMuteVideo() || !entity.isVideoAvailable()) {
                    if (meetingVideoView.isPlaying()) {
                        meetingVideoView.setPlaying(false);
                        mTRTCMeeting.stopRemoteView(entity.getUserId(), null);
                    }
                } else {
                    meetingVideoView.setPlaying(true);
                    mTRTCMeeting.startRemoteView(entity.getUserId(), entity.getMeetingVideoView().getPlayVideoView(), null);
                }
                continue;
            }
            if (!idleVideoStream.contains(entity.getUserId())) {
                //新进来的流
                if (entity.isMuteVideo() || !entity.isVideoAvailable()) {
                    if (meetingVideoView.isPlaying()) {
                        meetingVideoView.setPlaying(false);
                        mTRTCMeeting.stopRemoteView(entity.getUserId(), null);
                    }
                } else {
                    if (!meetingVideoView.isPlaying()) {
                        meetingVideoView.setPlaying(true);
                        mTRTCMeeting.startRemoteView(entity.getUserId(), entity.getMeetingVideoView().getPlayVideoView(), null);
                        //刷新一下画面
                        meetingVideoView.refreshParent();
                    }
                }
                continue;
            }
            if (entity.isMuteVideo() || !entity.isVideoAvailable()) {
                if (meetingVideoView.isPlaying()) {
                    meetingVideoView.setPlaying(false);
                    mTRTCMeeting.stopRemoteView(entity.getUserId(), null);
                }
            }
        }

        // Streams that scrolled out of view are stopped. Their views are marked not playing
        // without changing visibility, and the stop call is made even when the member has already
        // left the map.
        for (String stopIds : stopVideoStreams) {
            MemberEntity entity = mStringMemberEntityMap.get(stopIds);
            if (entity != null) {
                entity.getMeetingVideoView().setPlayingWithoutSetVisible(false);
            }
            mTRTCMeeting.stopRemoteView(stopIds, null);
        }
        // The new range becomes the baseline for the next comparison.
        mVisibleVideoStreams = showingMembers;
    }

    @Override
    public void onDismiss() {
        // Restores the brightness that sharePoup dimmed.
        openLight();//打开屏幕
    }

    private SHARE_MEDIA platform = null;
    /**
     * Builds a web-link card with the app name as title, a fixed description and the logo as a PNG
     * thumbnail. It shares the card to the chosen platform, with mUMShareListener receiving the
     * outcome.
     */
    private void share(SHARE_MEDIA share_media) {
        UMImage image = new UMImage(mContext, R.mipmap.ic_logo);
        UMImage thumb = new UMImage(mContext, R.mipmap.ic_logo);
        image.setThumb(thumb);
        thumb.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb("https://www.baidu.com/");
        web.setTitle(getString(R.string.app_name));
        web.setThumb(thumb);
        web.setDescription("分享的文案");//描述

        new ShareAction(DutyLiveActivity.this)
                .setPlatform(share_media)
                .withMedia(thumb)
                .withMedia(web)
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * 友盟分享
     */

    private UMShareListener mUMShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showL();
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideL();
            tip(platform + getString(R.string.share_success));
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideL();
            tip(platform + getString(R.string.share_failed));
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideL();
            tip(platform + getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to UMShareAPI so the share SDK receives what the external share
        // app returned.
        super.onActivityResult(requestCode, resultCode, data);
        /**友盟分享返回*/
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 友盟分享
     */
    private UMShareAPI mShareAPI = null;
    @Override
    public void itemShareItemBroadClickForQrCode(String broadInfo) {
        if (popUpwindow != null && popUpwindow.isShowing())
            popUpwindow.dismiss();
        switch (broadInfo) {
            case "微信":
                platform = SHARE_MEDIA.WEIXIN;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;
            case "微博":
                platform = SHARE_MEDIA.SINA;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_sina);
                    return;
                }
                break;
            case "QQ":
                platform = SHARE_MEDIA.QQ;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_qq);
                    return;
                }
                break;
            //朋友圈
            case "朋友圈":
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;
            default:
                break;
        }
        tip(broadInfo + "分享");
        share(platform);

    }

}

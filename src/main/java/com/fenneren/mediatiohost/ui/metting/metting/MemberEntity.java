/*
 * Mutable state of one meeting member, read by MemberListAdapter to bind a cell: identity and
 * avatar for display, audio and video availability and mute flags, quality and volume for the
 * indicators, and the MeetingVideoView that is moved between the cell and other containers.
 */
package com.fenneren.mediatiohost.ui.metting.metting;

/**
 * 会议成员
 */
public class MemberEntity {
    private String userId;
    private String userName;
    private String userAvatar;
    /**
     * One view per member; the adapter moves this same object between cells and uses it without a
     * null check, so it must be set before the entity is bound.
     */
    private MeetingVideoView meetingVideoView;
    private boolean showAudioEvaluation;//是否显示音量
    private boolean audioAvailable;
    /**
     * The adapter hides the avatar only when this is true and muteVideo is false; video available
     * but muted still shows the avatar.
     */
    private boolean videoAvailable;
    private boolean muteAudio;
    private boolean muteVideo;
    /**
     * When true, the adapter records the cell but does not call refreshParent, so the tile stays
     * where it was moved.
     */
    private boolean showOutSide;//画面是否放大在列表之外
    private int quality;//信号 1-3，0 为未知
    /**
     * Shown as the volume bar's progress only while audioAvailable is true; otherwise the bar
     * shows 0.
     */
    private int audioVolume;
    private boolean needFresh;//下次播放处理时需要重新开始或停止拉流

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public MeetingVideoView getMeetingVideoView() {
        return meetingVideoView;
    }

    public void setMeetingVideoView(MeetingVideoView meetingVideoView) {
        this.meetingVideoView = meetingVideoView;
    }

    public boolean isShowAudioEvaluation() {
        return showAudioEvaluation;
    }

    public void setShowAudioEvaluation(boolean showAudioEvaluation) {
        this.showAudioEvaluation = showAudioEvaluation;
    }

    public boolean isAudioAvailable() {
        return audioAvailable;
    }

    public void setAudioAvailable(boolean audioAvailable) {
        this.audioAvailable = audioAvailable;
    }

    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public boolean isMuteVideo() {
        return muteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public boolean isShowOutSide() {
        return showOutSide;
    }

    public void setShowOutSide(boolean showOutSide) {
        this.showOutSide = showOutSide;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public boolean isNeedFresh() {
        return needFresh;
    }

    public void setNeedFresh(boolean needFresh) {
        this.needFresh = needFresh;
    }
}

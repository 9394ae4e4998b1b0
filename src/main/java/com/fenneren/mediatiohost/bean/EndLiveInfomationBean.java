/*
 * Serializable holder for fan count, like count, live duration, icon string and nickname, with
 * plain accessors.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

public class EndLiveInfomationBean extends Sbean {
    /**
     * The counts are ints and read 0 until set.
     */
    private int fansNumber;
    private String icon;
    private int likeNumber;
    /**
     * The duration is a string, so its format is whatever the sender supplies.
     */
    private String liveDuration;
    private String nickname;

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(String liveDuration) {
        this.liveDuration = liveDuration;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

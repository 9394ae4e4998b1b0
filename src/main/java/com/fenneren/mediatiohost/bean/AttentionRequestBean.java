/*
 * Serializable request body describing a follow relation between two users. It holds each user's
 * id and type plus a phone number, with plain setters that apply no checks.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

public class AttentionRequestBean extends Sbean {
    /**
     * The ids are ints, so they read 0 until set, while the string fields stay null.
     */
    private int attentionUserId;
    private String attentionUserType;
    private int followedUserId;
    private String followedUserType;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private String phoneNumber;

    public int getAttentionUserId() {
        return attentionUserId;
    }

    public void setAttentionUserId(int attentionUserId) {
        this.attentionUserId = attentionUserId;
    }

    public String getAttentionUserType() {
        return attentionUserType;
    }

    public void setAttentionUserType(String attentionUserType) {
        this.attentionUserType = attentionUserType;
    }

    public int getFollowedUserId() {
        return followedUserId;
    }

    public void setFollowedUserId(int followedUserId) {
        this.followedUserId = followedUserId;
    }

    public String getFollowedUserType() {
        return followedUserType;
    }

    public void setFollowedUserType(String followedUserType) {
        this.followedUserType = followedUserType;
    }
}

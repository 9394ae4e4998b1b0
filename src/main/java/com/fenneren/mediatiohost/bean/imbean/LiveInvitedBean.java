/*
 * Holds one user entry for an invite list: display strings, role and follow-status strings, a
 * numeric user id, and flags for banned, case, follow and selection state. Only accessors are
 * provided. Nothing keeps the string attentionStatus and the boolean attentionStatusBoolean in
 * step, so callers must update each one separately.
 */
package com.fenneren.mediatiohost.bean.imbean;

import com.fenneren.mediatiohost.base.Sbean;

public class LiveInvitedBean extends Sbean {
    private String icon;
    private String nickname;
    private String phoneNumber;
    private String roleTypeEnum;
    private String attentionStatus;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    // 禁言状态
    private boolean isBanned = false;

    private boolean caseStatus = false;

    private boolean attentionStatusBoolean = false;
    // 是否被选中
    private boolean isSelected;

    /**
     * As a primitive it reads 0 when never set.
     */
    private int userId;

    public boolean isAttentionStatusBoolean() {
        return attentionStatusBoolean;
    }

    public void setAttentionStatusBoolean(boolean attentionStatusBoolean) {
        this.attentionStatusBoolean = attentionStatusBoolean;
    }

    public boolean isCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(boolean caseStatus) {
        this.caseStatus = caseStatus;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves every string field null and every flag false; callers fill them through setters.
     */
    public LiveInvitedBean() {

    }


    /**
     * Sets only the four display fields; createTime, attentionStatus and userId keep their
     * defaults of null, null and 0, and every flag starts false.
     */
    public LiveInvitedBean(String icon, String nickname, String phoneNumber, String roleTypeEnum) {
        this.icon = icon;
        this.nickname = nickname;
        this.phoneNumber = phoneNumber;
        this.roleTypeEnum = roleTypeEnum;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRoleTypeEnum() {
        return roleTypeEnum;
    }

    public void setRoleTypeEnum(String roleTypeEnum) {
        this.roleTypeEnum = roleTypeEnum;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

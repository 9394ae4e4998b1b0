/*
 * Serializable payload pairing a dispute-resolution id with a group id.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

public class UploadGroupInfoBean  extends Sbean {
    /**
     * A long, so an int id such as 42 from GroupConversationBean widens to 42L without loss.
     */
    private long disputeResolutionId;
    private String groupId;

    public long getDisputeResolutionId() {
        return disputeResolutionId;
    }

    public void setDisputeResolutionId(long disputeResolutionId) {
        this.disputeResolutionId = disputeResolutionId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}

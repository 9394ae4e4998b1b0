/*
 * Carries just the group id, written through its one setter; nothing here reads it back.
 */
package com.fenneren.mediatiohost.bean.imbean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of mediation/disputeResolutionDissolutionGroup.
 */
public class DissolutionGroupBean extends Sbean {
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}

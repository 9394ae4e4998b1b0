package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * A live mediation room's details, looked up by room number. An empty roomKey is shown as "0000".
 */
public class MediationDetailBean extends Sbean {
    private int mediationId;
    private String title;
    //事实与理由
    private String factsReasons;
    private boolean publicStatus;
    private String roomKey;

    public int getMediationId() {
        return mediationId;
    }

    public String getTitle() {
        return title;
    }

    public String getFactsReasons() {
        return factsReasons;
    }

    public boolean isPublicStatus() {
        return publicStatus;
    }

    public String getRoomKey() {
        return roomKey;
    }
}

/*
 * Wraps one chosen interest's id; it is only ever set here, and it stays 0 if the setter is never
 * called.
 */
package com.fenneren.mediatiohost.bean.socketRequest;

import com.fenneren.mediatiohost.base.Sbean;

public class HobbySingleBean extends Sbean {
    private int interestId;

    public void setInterestId(int interestId) {
        this.interestId = interestId;
    }
}

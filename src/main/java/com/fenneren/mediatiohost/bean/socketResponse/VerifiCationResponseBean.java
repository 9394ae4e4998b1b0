/*
 * Holds a single existence flag from a verification reply, which stays false until it is set.
 */
package com.fenneren.mediatiohost.bean.socketResponse;

import com.fenneren.mediatiohost.base.Sbean;

public class VerifiCationResponseBean extends Sbean {
    private boolean existence = false;

    public boolean isExistence() {
        return existence;
    }

    public void setExistence(boolean existence) {
        this.existence = existence;
    }
}

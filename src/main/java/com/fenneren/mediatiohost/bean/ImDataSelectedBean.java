package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * The home-visit choice sent in a chat card: visit type, time and address.
 */
public class ImDataSelectedBean extends Sbean {
    private String typeSelected;
    private String time;
    private String address;

    public String getTypeSelected() {
        return typeSelected;
    }

    public void setTypeSelected(String typeSelected) {
        this.typeSelected = typeSelected;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

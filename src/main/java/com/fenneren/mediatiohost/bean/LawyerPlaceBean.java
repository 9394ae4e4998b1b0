/*
 * Holds a venue's name and address with a selected flag that the venue adapter clears and sets on
 * tap. All three come from the constructor, and only the flag can change afterwards.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * A venue where the member can meet the attorney.
 */
public class LawyerPlaceBean extends Sbean {
    private boolean selected;
    private String name;
    private String address;

    public LawyerPlaceBean(boolean selected, String name, String address) {
        this.selected = selected;
        this.name = name;
        this.address = address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}

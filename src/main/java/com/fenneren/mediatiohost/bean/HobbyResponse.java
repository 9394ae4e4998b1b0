/*
 * Holds one interest option with its id and display name, plus a selected flag that starts false
 * and is flipped by the option adapter on tap. Only the flag can change after construction; id and
 * name have getters only.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * An interest from interest/loadAllInterests. selected is local UI state only.
 */
public class HobbyResponse extends Sbean {
    private boolean selected = false;
    private int id;
    private String name;

    public HobbyResponse() {
    }

    public HobbyResponse(boolean selected, int id, String name) {
        this.selected = selected;
        this.id = id;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

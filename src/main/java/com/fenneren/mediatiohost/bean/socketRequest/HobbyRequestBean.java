package com.fenneren.mediatiohost.bean.socketRequest;

import com.fenneren.mediatiohost.base.Sbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's chosen interests. An empty list means the member skipped the choice.
 */
public class HobbyRequestBean extends Sbean {
    private List<HobbySingleBean> data = new ArrayList<>();

    public List<HobbySingleBean> getData() {
        return data;
    }

    public void setData(List<HobbySingleBean> data) {
        this.data = data;
    }
}

/*
 * Serializable item with a selection flag, id, name, custom type, service introduction and two
 * HobbyResponse lists. Four constructors fill progressively more fields. serviceIntroduce has a
 * getter but no setter, so only the six-argument constructor can set it.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

import java.util.List;

public class ImServiceTestBean extends Sbean {
   /**
    * Starts unselected; setSelected toggles it.
    */
   private boolean selected = false;
   private int id;
   private String name;
   /**
    * No constructor takes customType, so it stays 0 unless setCustomType is called.
    */
   private int customType;
   private String serviceIntroduce;
   private List<HobbyResponse> typeList;

    public ImServiceTestBean() {
    }
    /**
     * Leaves both lists and serviceIntroduce null, so callers of getTypeList or getTimeList must
     * handle null.
     */
    public ImServiceTestBean(boolean selected, int id, String name) {
        this.selected = selected;
        this.id = id;
        this.name = name;
    }

    /**
     * serviceIntroduce stays null with this constructor.
     */
    public ImServiceTestBean(boolean selected, int id, String name, List<HobbyResponse> typeList, List<HobbyResponse> timeList) {
        this.selected = selected;
        this.id = id;
        this.name = name;
        this.typeList = typeList;
        this.timeList = timeList;
    }

    public ImServiceTestBean(boolean selected, int id, String name, String serviceIntroduce, List<HobbyResponse> typeList, List<HobbyResponse> timeList) {
        this.selected = selected;
        this.id = id;
        this.name = name;
        this.serviceIntroduce = serviceIntroduce;
        this.typeList = typeList;
        this.timeList = timeList;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public String getServiceIntroduce() {
        return serviceIntroduce;
    }

    /**
     * Declared below the constructors, but the constructors still assign it, because field order
     * does not matter.
     */
    private List<HobbyResponse> timeList;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HobbyResponse> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<HobbyResponse> typeList) {
        this.typeList = typeList;
    }

    public List<HobbyResponse> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<HobbyResponse> timeList) {
        this.timeList = timeList;
    }
}

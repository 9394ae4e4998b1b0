/*
 * Holds the fields that custom chat message cells share: three int type codes, a detail string,
 * description and type text, a URL and the int urlDefault. Subclasses add their own fields on top
 * of these. toString prints every field except customTagType.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * 自定义消息的数据结构
 */
public class CustomMessageForCellData {

    /**
     * The three type codes default to 0, so a cell whose types were never set reads as type 0 in
     * each of them.
     */
    private int customType = 0;
    private int customTagType = 0;
    private int customChildrenType = 0;
    private String detailJsonStr;

    private String textForDesc;
    private String url;
    private String textForType;
    /**
     * Unlike the string fields, which start null, this int starts at 0.
     */
    private int urlDefault;

    public int getCustomTagType() {
        return customTagType;
    }

    public void setCustomTagType(int customTagType) {
        this.customTagType = customTagType;
    }

    /**
     * customTagType is left out, so two objects that differ only there print the same. Null
     * strings print inside the quotes, for example url='null'.
     */
    @Override
    public String toString() {
        return "CustomMessageForCellData{" +
                "customType=" + customType +
                ", customChildrenType=" + customChildrenType +
                ", textForDesc='" + textForDesc + '\'' +
                ", url='" + url + '\'' +
                ", textForType='" + textForType + '\'' +
                ", urlDefault=" + urlDefault +
                ", detailJsonStr='" + detailJsonStr + '\'' +
                '}';
    }

    public String getDetailJsonStr() {
        return detailJsonStr;
    }

    public void setDetailJsonStr(String detailJsonStr) {
        this.detailJsonStr = detailJsonStr;
    }

    public int getCustomChildrenType() {
        return customChildrenType;
    }

    public void setCustomChildrenType(int customChildrenType) {
        this.customChildrenType = customChildrenType;
    }

    public int getUrlDefault() {
        return urlDefault;
    }

    public void setUrlDefault(int urlDefault) {
        this.urlDefault = urlDefault;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public String getTextForDesc() {
        return textForDesc;
    }

    public void setTextForDesc(String textForDesc) {
        this.textForDesc = textForDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTextForType() {
        return textForType;
    }

    public void setTextForType(String textForType) {
        this.textForType = textForType;
    }
}

/*
 * Extends CustomMessageForCellData with four text fields and a list of URL strings, each stored
 * and returned as given through plain getters and setters.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import java.util.List;

public class CustomMessageForCellAsk extends CustomMessageForCellData {

    /**
     * All four strings are null until their setters run.
     */
    private String textActionTv;
    private String textForLawyertv;
    private String textForSelect;
    private String textLiaoliaotv;

    /**
     * The list is stored by reference: the getter returns the same list the setter received, so
     * changes made by either side are shared. It is null until set.
     */
    private List<String> lawyerListUrls;

    public String getTextActionTv() {
        return textActionTv;
    }

    public void setTextActionTv(String textActionTv) {
        this.textActionTv = textActionTv;
    }

    public List<String> getLawyerListUrls() {
        return lawyerListUrls;
    }

    public void setLawyerListUrls(List<String> lawyerListUrls) {
        this.lawyerListUrls = lawyerListUrls;
    }

    public String getTextForLawyertv() {
        return textForLawyertv;
    }

    public void setTextForLawyertv(String textForLawyertv) {
        this.textForLawyertv = textForLawyertv;
    }

    public String getTextForSelect() {
        return textForSelect;
    }

    public void setTextForSelect(String textForSelect) {
        this.textForSelect = textForSelect;
    }

    public String getTextLiaoliaotv() {
        return textLiaoliaotv;
    }

    public void setTextLiaoliaotv(String textLiaoliaotv) {
        this.textLiaoliaotv = textLiaoliaotv;
    }
}

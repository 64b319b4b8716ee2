/*
 * Holds a list response: the strings errorMsg, dataCount and state, plus a list of
 * HomeEntity.InfoListEntity items, reusing the item type defined in HomeEntity. Plain getters and
 * setters only; every field is null until set.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class MoreZixunResult implements Serializable{

    private String errorMsg;
    private String dataCount;
    private String state;
    private List<HomeEntity.InfoListEntity> infoList;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setInfoList(List<HomeEntity.InfoListEntity> infoList) {
        this.infoList = infoList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDataCount() {
        return dataCount;
    }

    public String getState() {
        return state;
    }

    public List<HomeEntity.InfoListEntity> getInfoList() {
        return infoList;
    }


}

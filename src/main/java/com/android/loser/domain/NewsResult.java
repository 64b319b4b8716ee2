/*
 * Same shape as MoreZixunResult: the strings errorMsg, dataCount and state, plus a list of
 * HomeEntity.InfoListEntity items. Plain getters and setters with no further logic; every field
 * starts null and the list is stored by reference.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class NewsResult implements Serializable {
    private String errorMsg;

    private String dataCount;

    private String state;

    private List<HomeEntity.InfoListEntity> infoList;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getDataCount() {
        return dataCount;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<HomeEntity.InfoListEntity> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<HomeEntity.InfoListEntity> infoList) {
        this.infoList = infoList;
    }


}

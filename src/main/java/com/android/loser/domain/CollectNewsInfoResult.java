/*
 * Plain holder for the user's favourite news entries, each a HomeEntity.InfoListEntity; the list
 * stays null until set.
 */
package com.android.loser.domain;

import java.util.List;

/**
 * The user's favourite news.
 */
public class CollectNewsInfoResult {
    private List<HomeEntity.InfoListEntity> dataList;

    public List<HomeEntity.InfoListEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomeEntity.InfoListEntity> dataList) {
        this.dataList = dataList;
    }
}

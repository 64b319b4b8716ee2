package com.android.loser.domain;

import java.util.List;

/**
 * Monthly statistics reply: one DataList per report.
 */
public class TongjiyuebaoBean {
    private List<DataList> dataList;

    public List<DataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }
}

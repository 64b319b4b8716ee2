package com.android.loser.domain;

/**
 * Common part of the chart replies: the date the data was queried for.
 */
public class BaseResult {
    private String queryDate;

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }
}

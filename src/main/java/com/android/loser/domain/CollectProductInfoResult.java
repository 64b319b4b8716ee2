/*
 * Plain holder for the favourite products, one ProductEntity each; getDataList returns null until
 * a list is set.
 */
package com.android.loser.domain;

import java.util.List;

/**
 * The user's favourite products.
 */
public class CollectProductInfoResult {
    private List<ProductEntity> dataList;

    public List<ProductEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProductEntity> dataList) {
        this.dataList = dataList;
    }
}

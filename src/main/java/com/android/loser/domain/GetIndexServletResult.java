/*
 * Holds one index-curve reply: its name, the query date inherited from BaseResult, and three
 * string lists, the dates along x and two y series.
 */
package com.android.loser.domain;

import java.util.ArrayList;

/**
 * Index curve: dates in xValues, the 财富 series in y_mValues and the 净价 series in y_nValues.
 */
public class GetIndexServletResult extends BaseResult {
    private String indexName;
    /**
     * Every value is kept as text. Nothing here checks that the three lists have the same length.
     */
    private ArrayList<String> xValues;
    private ArrayList<String> y_mValues;
    private ArrayList<String> y_nValues;

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public ArrayList<String> getxValues() {
        return xValues;
    }

    public void setxValues(ArrayList<String> xValues) {
        this.xValues = xValues;
    }

    public ArrayList<String> getY_mValues() {
        return y_mValues;
    }

    public void setY_mValues(ArrayList<String> y_mValues) {
        this.y_mValues = y_mValues;
    }

    public ArrayList<String> getY_nValues() {
        return y_nValues;
    }

    public void setY_nValues(ArrayList<String> y_nValues) {
        this.y_nValues = y_nValues;
    }
}

/*
 * Adds a name, ycName, and two string lists, xValues and yValues, to what BaseResult carries. The
 * lists are stored and returned by reference, and nothing here checks that they have equal length.
 */
package com.android.loser.domain;

import java.util.ArrayList;

public class GetIndicsServletV2Result extends BaseResult {

    private String ycName;

    public String getYcName() {
        return ycName;
    }

    public void setYcName(String ycName) {
        this.ycName = ycName;
    }

    private ArrayList<String>  yValues;

    private ArrayList<String> xValues;

    public ArrayList<String> getyValues() {
        return yValues;
    }

    public void setyValues(ArrayList<String> yValues) {
        this.yValues = yValues;
    }

    public ArrayList<String> getxValues() {
        return xValues;
    }

    public void setxValues(ArrayList<String> xValues) {
        this.xValues = xValues;
    }

}

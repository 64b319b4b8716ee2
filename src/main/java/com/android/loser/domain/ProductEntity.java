package com.android.loser.domain;

/**
 * A favourite product: pId is the bond code, pRate its rating.
 */
public class ProductEntity {
    private String pId;
    private String pName;
    private String pRate;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpRate() {
        return pRate;
    }

    public void setpRate(String pRate) {
        this.pRate = pRate;
    }
}

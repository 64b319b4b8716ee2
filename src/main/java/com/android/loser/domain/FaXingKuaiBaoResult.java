/*
 * Data holder for the issue-bulletin reply: a list of entries, each pairing a bond's short name
 * with its code.
 */
package com.android.loser.domain;

import java.util.List;

/**
 * Issue bulletins: one entry per bond, by short name and code.
 */
public class FaXingKuaiBaoResult {
    private List<FaXingKuaiBaoEntity> dataList;

    public List<FaXingKuaiBaoEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<FaXingKuaiBaoEntity> dataList) {
        this.dataList = dataList;
    }

    /**
     * Declared static so a JSON parser can create it without an outer instance. zqjc is the short
     * name and zqdm the code.
     */
    public static class FaXingKuaiBaoEntity {
        private String zqjc;
        private String zqdm;

        public String getZqjc() {
            return zqjc;
        }

        public void setZqjc(String zqjc) {
            this.zqjc = zqjc;
        }

        public String getZqdm() {
            return zqdm;
        }

        public void setZqdm(String zqdm) {
            this.zqdm = zqdm;
        }
    }
}

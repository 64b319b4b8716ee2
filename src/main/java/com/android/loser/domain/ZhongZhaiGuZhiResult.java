/*
 * Data holder for one page of valuations: a list under the key lists, each entry carrying four
 * text fields.
 */
package com.android.loser.domain;

import java.util.List;

/**
 * One page of bond valuations.
 */
public class ZhongZhaiGuZhiResult {
    /**
     * Stays null until set, so a reader must check for null before iterating.
     */
    private List<ZhongZhaiGuZhiEntity> lists;

    public List<ZhongZhaiGuZhiEntity> getLists() {
        return lists;
    }

    public void setLists(List<ZhongZhaiGuZhiEntity> lists) {
        this.lists = lists;
    }

    /**
     * zqjc short name, gzjz valuation net price, gzsyl valuation yield, dcq remaining term.
     */
    public static class ZhongZhaiGuZhiEntity {
        private String zqjc;
        private String gzjz;
        private String gzsyl;
        /**
         * All four values are kept as strings, so the reply's number formatting is shown
         * unchanged.
         */
        private String dcq;

        public String getZqjc() {
            return zqjc;
        }

        public void setZqjc(String zqjc) {
            this.zqjc = zqjc;
        }

        public String getGzjz() {
            return gzjz;
        }

        public void setGzjz(String gzjz) {
            this.gzjz = gzjz;
        }

        public String getGzsyl() {
            return gzsyl;
        }

        public void setGzsyl(String gzsyl) {
            this.gzsyl = gzsyl;
        }

        public String getDcq() {
            return dcq;
        }

        public void setDcq(String dcq) {
            this.dcq = dcq;
        }
    }
}

/*
 * Holds one search response: a state, an error message, a count and a list of DataListEntity rows,
 * each a flat set of twenty-two String fields with plain getters and setters. Unlike
 * StationInnerSearchResult and TongJiResult, the count here is a primitive int, so it is 0 rather
 * than null when never set. The row class also carries two constants whose values equal the names
 * of its zqdm and zqjc fields. No accessor checks or copies anything, and both the outer and
 * nested classes are Serializable.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class ZhaiQuanSearchResult implements Serializable{

    private String errorMsg;
    /**
     * Primitive int: an unset count reads 0, which a caller cannot tell apart from a reported
     * count of zero, and it is not kept in step with the size of dataList.
     */
    private int dataCount;
    private String state;

    /**
     * Holds the very list passed to setDataList; it is null until that setter runs.
     */
    private List<DataListEntity> dataList;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getDataCount() {
        return dataCount;
    }

    public String getState() {
        return state;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public static class DataListEntity implements Serializable{
        /**
         * All twenty-two fields are Strings, so a caller that needs a numeric or date value must
         * parse it itself and handle null or text that does not parse.
         */
        private String zqzwdjr;
        private String zqdm;
        private String lc;
        private String ztpj;
        private String jxfs;
        private String zqjc;
        private String zqpj;
        private String pmll;
        private String jzghr;
        private String fxzq;
        private String dqr;
        private String ltr;
        private String zqqx;
        private String ztpjjg;
        private String zjll;
        private String qxr;
        private String sjfxze;
        private String fxjg;
        private String ksr;
        private String fxjc;
        private String zqmc;
        private String zqpjjg;

        /**
         * The value of each constant is exactly the name of a field, zqdm or zqjc; nothing in this
         * class reads them, and renaming either field leaves its constant unchanged, so strings
         * matched against these constants would then no longer line up with a field.
         */
        public static final String TYPE_ID_ZQDM="zqdm";
        public static final String TYPE_ID_ZQJC="zqjc";


        /**
         * Setters come first and getters after, in the same field order; each only assigns, so
         * adding a field to the row means adding one setter and one getter here.
         */
        public void setZqzwdjr(String zqzwdjr) {
            this.zqzwdjr = zqzwdjr;
        }

        public void setZqdm(String zqdm) {
            this.zqdm = zqdm;
        }

        public void setLc(String lc) {
            this.lc = lc;
        }

        public void setZtpj(String ztpj) {
            this.ztpj = ztpj;
        }

        public void setJxfs(String jxfs) {
            this.jxfs = jxfs;
        }

        public void setZqjc(String zqjc) {
            this.zqjc = zqjc;
        }

        public void setZqpj(String zqpj) {
            this.zqpj = zqpj;
        }

        public void setPmll(String pmll) {
            this.pmll = pmll;
        }

        public void setJzghr(String jzghr) {
            this.jzghr = jzghr;
        }

        public void setFxzq(String fxzq) {
            this.fxzq = fxzq;
        }

        public void setDqr(String dqr) {
            this.dqr = dqr;
        }

        public void setLtr(String ltr) {
            this.ltr = ltr;
        }

        public void setZqqx(String zqqx) {
            this.zqqx = zqqx;
        }

        public void setZtpjjg(String ztpjjg) {
            this.ztpjjg = ztpjjg;
        }

        public void setZjll(String zjll) {
            this.zjll = zjll;
        }

        public void setQxr(String qxr) {
            this.qxr = qxr;
        }

        public void setSjfxze(String sjfxze) {
            this.sjfxze = sjfxze;
        }

        public void setFxjg(String fxjg) {
            this.fxjg = fxjg;
        }

        public void setKsr(String ksr) {
            this.ksr = ksr;
        }

        public void setFxjc(String fxjc) {
            this.fxjc = fxjc;
        }

        public void setZqmc(String zqmc) {
            this.zqmc = zqmc;
        }

        public void setZqpjjg(String zqpjjg) {
            this.zqpjjg = zqpjjg;
        }

        /**
         * Getters return the stored String as is, so any field the response left out comes back
         * null.
         */
        public String getZqzwdjr() {
            return zqzwdjr;
        }

        public String getZqdm() {
            return zqdm;
        }

        public String getLc() {
            return lc;
        }

        public String getZtpj() {
            return ztpj;
        }

        public String getJxfs() {
            return jxfs;
        }

        public String getZqjc() {
            return zqjc;
        }

        public String getZqpj() {
            return zqpj;
        }

        public String getPmll() {
            return pmll;
        }

        public String getJzghr() {
            return jzghr;
        }

        public String getFxzq() {
            return fxzq;
        }

        public String getDqr() {
            return dqr;
        }

        public String getLtr() {
            return ltr;
        }

        public String getZqqx() {
            return zqqx;
        }

        public String getZtpjjg() {
            return ztpjjg;
        }

        public String getZjll() {
            return zjll;
        }

        public String getQxr() {
            return qxr;
        }

        public String getSjfxze() {
            return sjfxze;
        }

        public String getFxjg() {
            return fxjg;
        }

        public String getKsr() {
            return ksr;
        }

        public String getFxjc() {
            return fxjc;
        }

        public String getZqmc() {
            return zqmc;
        }

        public String getZqpjjg() {
            return zqpjjg;
        }
    }
}

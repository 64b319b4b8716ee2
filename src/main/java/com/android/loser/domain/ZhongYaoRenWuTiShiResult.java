/*
 * Holds one response with a state, an error message, a count string and two lists: dataList of
 * ZhongYaoRenWuTiShiEntity rows made of the strings jxfs, lx, rq and zqdm, and infoList, which
 * reuses the InfoListEntity type nested in HomeEntity. Every accessor only assigns or returns, so
 * unset fields stay null.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class ZhongYaoRenWuTiShiResult implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * dataCount is a String set apart from the lists, so it is never checked against the size of
     * dataList or infoList.
     */
    private String dataCount;
    private String state;
    private List<ZhongYaoRenWuTiShiEntity> dataList;
    /**
     * Its elements are HomeEntity.InfoListEntity, so editing that nested class changes what this
     * list holds, and Java serialization of this result needs that type to be Serializable too.
     */
    private List<HomeEntity.InfoListEntity> infoList;

    public String getDataCount() {
        return dataCount;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ZhongYaoRenWuTiShiEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<ZhongYaoRenWuTiShiEntity> dataList) {
        this.dataList = dataList;
    }

    public List<HomeEntity.InfoListEntity> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<HomeEntity.InfoListEntity> infoList) {
        this.infoList = infoList;
    }

    public static class ZhongYaoRenWuTiShiEntity implements Serializable{

        private String jxfs;
        private String lx;
        private String rq;
        /**
         * Same field name as in ZhaiQuanSearchResult.DataListEntity, but the two row classes are
         * separate types and share no code.
         */
        private String zqdm;
        public String getJxfs() {
            return jxfs;
        }

        public void setJxfs(String jxfs) {
            this.jxfs = jxfs;
        }

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public String getRq() {
            return rq;
        }

        public void setRq(String rq) {
            this.rq = rq;
        }

        public String getZqdm() {
            return zqdm;
        }

        public void setZqdm(String zqdm) {
            this.zqdm = zqdm;
        }
    }
}

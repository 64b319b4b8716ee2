/*
 * Holds one response with a state, an error message and two separate lists, tjglList and tjsjList,
 * each paired with its own count string. The two nested row classes have the same three fields
 * (sl, xmmc, tjny) but are distinct types, so a row of one list cannot be put into the other
 * without copying its fields. All accessors only assign or return the field, so unset fields stay
 * null.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class TongJiResult implements Serializable {

    /**
     * Count that goes with tjsjList, kept as a String and set apart from the list, so it is never
     * checked against the list's size.
     */
    private String tjsjCount;
    private String state;
    /**
     * Count that goes with tjglList, under the same rule as tjsjCount.
     */
    private String tjglCount;
    private String errorMsg;
    private List<TjglListEntity> tjglList;

    private List<TjsjListEntity> tjsjList;

    public void setTjsjCount(String tjsjCount) {
        this.tjsjCount = tjsjCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTjglCount(String tjglCount) {
        this.tjglCount = tjglCount;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setTjglList(List<TjglListEntity> tjglList) {
        this.tjglList = tjglList;
    }

    public void setTjsjList(List<TjsjListEntity> tjsjList) {
        this.tjsjList = tjsjList;
    }

    public String getTjsjCount() {
        return tjsjCount;
    }

    public String getState() {
        return state;
    }

    public String getTjglCount() {
        return tjglCount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<TjglListEntity> getTjglList() {
        return tjglList;
    }

    public List<TjsjListEntity> getTjsjList() {
        return tjsjList;
    }

    public static class TjglListEntity implements Serializable {
        /**
         * sl is held as a String, so any numeric use needs parsing by the caller, which must cope
         * with null or non-numeric text.
         */
        private String sl;
        private String xmmc;
        private String tjny;

        public void setSl(String sl) {
            this.sl = sl;
        }

        public void setXmmc(String xmmc) {
            this.xmmc = xmmc;
        }

        public void setTjny(String tjny) {
            this.tjny = tjny;
        }

        public String getSl() {
            return sl;
        }

        public String getXmmc() {
            return xmmc;
        }

        public String getTjny() {
            return tjny;
        }
    }

    /**
     * Same fields and accessors as TjglListEntity, but a separate class: editing one does not
     * change the other.
     */
    public static class TjsjListEntity implements Serializable {
        private String sl;
        private String xmmc;
        private String tjny;

        public void setSl(String sl) {
            this.sl = sl;
        }

        public void setXmmc(String xmmc) {
            this.xmmc = xmmc;
        }

        public void setTjny(String tjny) {
            this.tjny = tjny;
        }

        public String getSl() {
            return sl;
        }

        public String getXmmc() {
            return xmmc;
        }

        public String getTjny() {
            return tjny;
        }
    }
}

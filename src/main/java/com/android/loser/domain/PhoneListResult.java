/*
 * Holds a response listing PhoneListEntity records, plus the strings state, dataCount and
 * errorMsg. Each record carries curveId and curveName, indicsId and indicsName, a title, and five
 * strings named webPhone, varQueryPhone, indPhone, curvePhone and varPhone. All values are stored
 * unchanged through setters, and nothing here validates, parses or links them.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class PhoneListResult implements Serializable {

    private String state;
    private String dataCount;
    private String errorMsg;
    /**
     * The field is public, so it can be read or replaced directly as well as through setPhoneList
     * and getPhoneList; both routes share the same list reference.
     */
    public List<PhoneListEntity> phoneList;

    public void setState(String state) {
        this.state = state;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPhoneList(List<PhoneListEntity> phoneList) {
        this.phoneList = phoneList;
    }

    public String getState() {
        return state;
    }

    public String getDataCount() {
        return dataCount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<PhoneListEntity> getPhoneList() {
        return phoneList;
    }

    /**
     * A flat record of ten strings with a getter and setter for each. Every field stays null until
     * set, and no field depends on another.
     */
    public static class PhoneListEntity implements Serializable {

        private String curveId;
        private String title;
        private String webPhone;
        private String varQueryPhone;
        private String indPhone;
        private String curvePhone;
        private String curveName;
        private String indicsName;
        private String indicsId;
        private String varPhone;

        public void setCurveId(String curveId) {
            this.curveId = curveId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWebPhone(String webPhone) {
            this.webPhone = webPhone;
        }

        public void setVarQueryPhone(String varQueryPhone) {
            this.varQueryPhone = varQueryPhone;
        }

        public void setIndPhone(String indPhone) {
            this.indPhone = indPhone;
        }

        public void setCurvePhone(String curvePhone) {
            this.curvePhone = curvePhone;
        }

        public void setCurveName(String curveName) {
            this.curveName = curveName;
        }

        public void setIndicsName(String indicsName) {
            this.indicsName = indicsName;
        }

        public void setIndicsId(String indicsId) {
            this.indicsId = indicsId;
        }

        public void setVarPhone(String varPhone) {
            this.varPhone = varPhone;
        }

        public String getCurveId() {
            return curveId;
        }

        public String getTitle() {
            return title;
        }

        public String getWebPhone() {
            return webPhone;
        }

        public String getVarQueryPhone() {
            return varQueryPhone;
        }

        public String getIndPhone() {
            return indPhone;
        }

        public String getCurvePhone() {
            return curvePhone;
        }

        public String getCurveName() {
            return curveName;
        }

        public String getIndicsName() {
            return indicsName;
        }

        public String getIndicsId() {
            return indicsId;
        }

        public String getVarPhone() {
            return varPhone;
        }

        /**
         * Prints all ten fields in single quotes. A null field therefore appears as 'null', the
         * same as the literal string "null", and an empty string shows as two adjacent quotes.
         */
        @Override
        public String toString() {
            return "PhoneListEntity{" +
                    "curveId='" + curveId + '\'' +
                    ", title='" + title + '\'' +
                    ", webPhone='" + webPhone + '\'' +
                    ", varQueryPhone='" + varQueryPhone + '\'' +
                    ", indPhone='" + indPhone + '\'' +
                    ", curvePhone='" + curvePhone + '\'' +
                    ", curveName='" + curveName + '\'' +
                    ", indicsName='" + indicsName + '\'' +
                    ", indicsId='" + indicsId + '\'' +
                    ", varPhone='" + varPhone + '\'' +
                    '}';
        }
    }
}

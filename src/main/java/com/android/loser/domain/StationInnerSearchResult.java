/*
 * Holds one search response: a state, an error message, a hit count and a list of DataListEntity
 * rows, each carrying a title, summary, date, link string, several identifiers and a read flag.
 * Every field is filled only through its setter and handed back unchanged by its getter, with no
 * checks, so a field never set stays null (or 0 for isRead). Both the outer class and the nested
 * row class are Serializable, so a whole result, rows included, can be stored or passed as one
 * object as long as the List assigned to it is serializable too.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 站内检索
 *
 */
public class StationInnerSearchResult implements Serializable{

    private String state;
    /**
     * dataCount is a String, not a number, so callers must parse it and handle null; nothing here
     * keeps it equal to the size of dataList.
     */
    private String dataCount;
    private String errorMsg;

    /**
     * The list reference is stored exactly as given and returned as is, so a change made through
     * the caller's reference also shows through getDataList.
     */
    private List<DataListEntity> dataList;

    public void setState(String state) {
        this.state = state;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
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

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public static class DataListEntity implements Serializable{
        private String summary;

        private String idpath;

        private String title;
        /**
         * isRead is a primitive int, so it reads 0 when no value was ever set, and no range of
         * values is enforced.
         */
        private int isRead;
        private String docDate;

        private String urlstr;
        private String id;
        private String infoId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setIdpath(String idpath) {
            this.idpath = idpath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDocDate(String docDate) {
            this.docDate = docDate;
        }

        public void setUrlstr(String urlstr) {
            this.urlstr = urlstr;
        }

        public String getSummary() {
            return summary;
        }

        public String getIdpath() {
            return idpath;
        }

        public String getTitle() {
            return title;
        }

        public String getDocDate() {
            return docDate;
        }

        public String getUrlstr() {
            return urlstr;
        }
    }
}

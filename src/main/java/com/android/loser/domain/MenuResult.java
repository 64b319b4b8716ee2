/*
 * Holds a menu response: the strings errorMsg and state, plus a list of top-level Menu1ListEntity
 * nodes. One node type serves every level, because each node can hold menu2List and menu3List
 * children of the same class. That means the structure is a tree whose depth depends only on the
 * data, and code that walks it must stop on its own.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class MenuResult implements Serializable {

    private String errorMsg;
    private String state;
    private List<Menu1ListEntity> menu1List;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMenu1List(List<Menu1ListEntity> menu1List) {
        this.menu1List = menu1List;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getState() {
        return state;
    }

    public List<Menu1ListEntity> getMenu1List() {
        return menu1List;
    }

    /**
     * Every field is kept as a string, including orderNo and canSearchable. Nothing here sorts the
     * nodes by orderNo or parses the flag into a boolean.
     */
    public static class Menu1ListEntity implements Serializable {

        private String id;
        private String label;
        private String channelD;
        private String canSearchable;
        private String orderNo;
        private String typeid;
        /**
         * Either child list can be null when its setter was never called, so callers walking the
         * tree must check each level before iterating it.
         */
        private List<Menu1ListEntity> menu2List;
        private List<Menu1ListEntity> menu3List;

        public List<Menu1ListEntity> getMenu2List() {
            return menu2List;
        }

        public void setMenu2List(List<Menu1ListEntity> menu2List) {
            this.menu2List = menu2List;
        }

        public List<Menu1ListEntity> getMenu3List() {
            return menu3List;
        }

        public void setMenu3List(List<Menu1ListEntity> menu3List) {
            this.menu3List = menu3List;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setChannelD(String channelD) {
            this.channelD = channelD;
        }

        public void setCanSearchable(String canSearchable) {
            this.canSearchable = canSearchable;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getChannelD() {
            return channelD;
        }

        public String getCanSearchable() {
            return canSearchable;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTypeid() {
            return typeid;
        }

    }
}

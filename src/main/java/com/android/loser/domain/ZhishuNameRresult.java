/*
 * Holds one response: a state, an error message and a list of ListsEntity, each pairing a list of
 * TopEntity figures with a tree of MenuEntity nodes. A MenuEntity reaches its children through
 * childs and names its parent by pid, so the tree can be walked down through the nesting or joined
 * upward by matching pid to id. TopEntity holds a name and four double values. All accessors only
 * assign or return, and nothing builds, checks or copies the tree.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 指数信息-获取指数详情对象
 *
 */
public class ZhishuNameRresult  implements Serializable{
    private String errorMsg;
    private String state;

    private List<ListsEntity> lists;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getState() {
        return state;
    }

    public List<ListsEntity> getLists() {
        return lists;
    }

    public static class ListsEntity implements Serializable{
        /**
         * Stored by reference as given; it is null until setTop is called.
         */
        private List<TopEntity> top;
    //MenuEntity可以看做是一个树形菜单
        private List<MenuEntity> menu;

        public void setTop(List<TopEntity> top) {
            this.top = top;
        }

        public void setMenu(List<MenuEntity> menu) {
            this.menu = menu;
        }

        public List<TopEntity> getTop() {
            return top;
        }

        public List<MenuEntity> getMenu() {
            return menu;
        }
    //树形菜单的节点
        public static class MenuEntity implements Serializable{
            private String id; //树形菜单本身的
            /**
             * The parent link is held twice, by pid and by nesting in the parent's childs, and
             * nothing here keeps the two in agreement.
             */
            private String pid; //树形菜单父节点
            private String name; //树形菜单名字
            //子孙节点,递归结构
            private List<MenuEntity> childs;

            public void setId(String id) {
                this.id = id;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Replaces the whole child list by reference; code that recurses through getChilds
             * must stop on a null list at a leaf, since an unset list is null rather than empty,
             * and nothing here stops a node from appearing in its own subtree, which would make
             * such a walk never end.
             */
            public void setChilds(List<MenuEntity> childs) {
                this.childs = childs;
            }

            public String getId() {
                return id;
            }

            public String getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public List<MenuEntity> getChilds() {
                return childs;
            }
        }

        public static class TopEntity implements Serializable{

            /**
             * These values are primitive doubles, so an absent value reads 0.0 rather than null
             * and cannot be told apart from a real zero.
             */
            private double cfzs;
            private String name;
            private double cfzszdf;
            private double jjzs;
            private double jjzszdf;

            public void setCfzs(double cfzs) {
                this.cfzs = cfzs;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCfzszdf(double cfzszdf) {
                this.cfzszdf = cfzszdf;
            }

            public void setJjzs(double jjzs) {
                this.jjzs = jjzs;
            }

            public void setJjzszdf(double jjzszdf) {
                this.jjzszdf = jjzszdf;
            }

            public double getCfzs() {
                return cfzs;
            }

            public String getName() {
                return name;
            }

            public double getCfzszdf() {
                return cfzszdf;
            }

            public double getJjzs() {
                return jjzs;
            }

            public double getJjzszdf() {
                return jjzszdf;
            }
        }
    }
}

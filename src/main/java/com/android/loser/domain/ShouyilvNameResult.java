package com.android.loser.domain;

import java.util.List;

/**
 * Tree of yield curves: categories with their child curves.
 */
public class ShouyilvNameResult {
    private List<ListsEntity> lists;

    public List<ListsEntity> getLists() {
        return lists;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    /**
     * A category or curve; childs is null or empty for a curve.
     */
    public static class ListsEntity {
        private String id;
        private String name;
        private List<ListsEntity> childs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListsEntity> getChilds() {
            return childs;
        }

        public void setChilds(List<ListsEntity> childs) {
            this.childs = childs;
        }
    }
}

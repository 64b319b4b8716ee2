// Stand-in for the lidroid xUtils 2 Selector (not served by any registry): the entity table, filter, order and limit of a DbUtils query.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private String where;
    private String[] whereArgs;
    private String orderBy;
    private String limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** The value travels as a query parameter. */
    public Selector where(String columnName, String op, Object value) {
        where = "\"" + columnName + "\" " + op + " ?";
        whereArgs = new String[]{String.valueOf(value)};
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }
}

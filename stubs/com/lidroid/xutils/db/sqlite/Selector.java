// Stands in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector: a query on one entity's
// table with one condition, read by com.lidroid.xutils.DbUtils (the value is bound as a
// parameter).
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private String column;
    private String op;
    private Object value;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause with one "?" for the value, or null when there is no condition. */
    public String getWhere() {
        return column == null ? null : "\"" + column + "\" " + op + " ?";
    }

    /** The value for the WHERE clause's "?", or null when there is no condition. */
    public String[] getWhereArgs() {
        return column == null ? null : new String[]{String.valueOf(value)};
    }
}

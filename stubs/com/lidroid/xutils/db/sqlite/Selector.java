// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector: from(entity).where(column, op, value).orderBy(column);
// the value is bound as a parameter.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private String where;
    private String[] whereArgs;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    // op: "=" or "like"
    public Selector where(String columnName, String op, Object value) {
        where = "\"" + columnName + "\" " + op + " ?";
        whereArgs = new String[]{String.valueOf(value)};
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy = "\"" + columnName + "\"";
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
}

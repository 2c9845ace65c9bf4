// Stand-in for the xUtils 2.x Selector: a SELECT over one bean's table with where, order and limit.
package com.lidroid.xutils.db.sqlite;

import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        return where(WhereBuilder.b(columnName, op, value));
    }

    public Selector and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = "`" + columnName + "`" + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement for the given table name, with a ? for each value of {@link #getArgs()}. */
    public String toSql(String tableName) {
        // Values are bound through ? and getArgs here, while xUtils writes them into the SQL text.
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(tableName).append('`');
        if (whereBuilder != null) {
            sql.append(" WHERE ").append(whereBuilder);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        if (whereBuilder == null) {
            return null;
        }
        List<Object> args = whereBuilder.getArgs();
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(args.get(i));
        }
        return values;
    }
}

// Stand-in for the xUtils 2.x WhereBuilder: builds a WHERE clause whose values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (join != null) {
            sql.append(' ').append(join).append(' ');
        }
        sql.append('`').append(columnName).append("` ");
        if (value == null) {
            sql.append("=".equals(op) ? "IS NULL" : "<>".equals(op) || "!=".equals(op) ? "IS NOT NULL" : op + " NULL");
        } else {
            sql.append(op).append(" ?");
            // A list given for IN or BETWEEN is bound as one value here, while xUtils expands it
            // into its items.
            args.add(value instanceof Boolean ? (Object) ((Boolean) value ? 1 : 0)
                    : value instanceof Date ? (Object) ((Date) value).getTime() : value);
        }
        return this;
    }

    /** The values of the clause's placeholders, in order. */
    public List<Object> getArgs() {
        return args;
    }

    /** The clause without the WHERE keyword, with a ? for each value. */
    @Override
    public String toString() {
        return sql.toString();
    }
}

// Stands for xUtils 2 (com.lidroid.xutils) WhereBuilder: one "column operator value" condition,
// kept as SQL with a '?' placeholder and its value apart, for DbUtils to bind as a parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String column;
	private final String op;
	private final Object value;

	private WhereBuilder(String column, String op, Object value) {
		this.column = column;
		this.op = op;
		this.value = value;
	}

	/** A condition such as b("userId", "=", id) or b("id", "like", "%" + id). */
	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName, op, value);
	}

	/** The condition as SQL, the value left as '?'. */
	public String getWhereClause() {
		return "\"" + column + "\" " + op + " ?";
	}

	public Object getValue() {
		return value;
	}
}

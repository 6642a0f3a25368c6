// Stands for xUtils 2 (com.lidroid.xutils) DbException: the checked error of the DbUtils store.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}

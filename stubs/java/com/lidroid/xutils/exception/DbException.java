// Stands in for xUtils' DbException: the checked exception of the small DbUtils replacement.
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when a database read or write fails or an entity cannot be mapped.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}

// Stands in for xUtils 2's com.lidroid.xutils.exception.DbException: the error of the
// local-database replacement (com.lidroid.xutils.DbUtils).
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}

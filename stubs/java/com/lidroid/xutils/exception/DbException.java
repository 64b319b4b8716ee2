// Stand-in for the lidroid xUtils 2 DbException (not served by any registry): a failure of a DbUtils call.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}

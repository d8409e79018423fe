/* Stand-in for xUtils 3's DbException, written for this project from its callers. */
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception holding just a message string, passed unchanged to Exception.
 */
package com.jd.sortationsystem.exception;

public class NetWorkBusinessException extends Exception {
    public NetWorkBusinessException(String msg) {
        super(msg);
    }
}

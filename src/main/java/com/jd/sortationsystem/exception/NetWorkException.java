/*
 * Checked exception whose sole content is the message given at construction.
 */
package com.jd.sortationsystem.exception;

public class NetWorkException extends Exception {

    public NetWorkException(String msg) {
        super(msg);
    }

}

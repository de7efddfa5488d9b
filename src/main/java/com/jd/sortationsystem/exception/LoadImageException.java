/*
 * Checked exception that only carries the detail message given to its constructor.
 */
package com.jd.sortationsystem.exception;

public class LoadImageException extends Exception {
    public LoadImageException(String detailMessage) {
        super(detailMessage);
    }
}

/*
 * Integer codes for HTTP request methods, numbered consecutively from GET at zero through PATCH.
 */
package com.jd.appbase.network;

public interface Method {
    /**
     * Deprecated Http Method.
     */
    int DEPRECATED_GET_OR_POST = -1;
    int GET = 0;
    int POST = 1;
    int PUT = 2;
    int DELETE = 3;
    int HEAD = 4;
    int OPTIONS = 5;
    int TRACE = 6;
    int PATCH = 7;
}

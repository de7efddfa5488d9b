/*
 * Integer status codes for print outcomes: 0 to 3 for general printing and 200 to 203 for packing
 * prints. 110 has the same value as ERROR_TYPE_PLEASE_CONNECCT_BULETOOTH.
 */
package com.jd.sortationsystem.printer;

public class PrintStatusConstant {
    
    /** 打印 */
    public static final int TYPE_PRINT_SUCCESS = 0;
    /** 打印机链接异常 */
    public static final int TYPE_CONNECT_PRINTER_FAILTRUE = 1;
    /** 打印机打印异常 */
    public static final int TYPE_PRINTER_UNNORMAL = 3;
    /** 未链接打印机 */
    public static final int TYPE_NO_CONNECT_PRINTER = 110;
    /** 接口异常 */
    public static final int TYPE_INTERFACE_FAILTRUE = 2;
    
    /** 包装打印 failure */
    public static final int TYPE_PACK_PRINT_REQUEST_ERROR = 200;
    /** 包装打印 */
    public static final int TYPE_PACK_PRINT_SUCCESS = 201;
    /** 包装打印 请求成功*/
    public static final int TYPE_PACK_PRINT_REQUEST_SUCCESS = 202;
    /** 包装重打  请求成功 */
    public static final int TYPE_PACK_REPRINT_REQUEST_SUCCESS = 203;
}

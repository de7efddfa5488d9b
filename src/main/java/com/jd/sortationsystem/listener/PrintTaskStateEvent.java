/*
 * The constructor sets only code and errorMsg; printType keeps its default 0 unless assigned
 * afterwards.
 */
package com.jd.sortationsystem.listener;

/**
 * 打印任务被消费
 */
public class PrintTaskStateEvent {
    public int code;
    public int printType;
    public String errorMsg;

    public PrintTaskStateEvent(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }
}

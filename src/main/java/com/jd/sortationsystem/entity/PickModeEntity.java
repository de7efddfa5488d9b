package com.jd.sortationsystem.entity;

/**
 * All three fields are primitives. An unset pickMode reads 0, which is not one of the numbered
 * modes 1 and 2.
 */
public class PickModeEntity {

    /**
     * 捡货方式(1 拣货单捡货, 2 拣货单WMS捡货,  WMS条码捡货)
     */
    public int pickMode;

    /**
     * 是否为合并打印
     */
    public boolean isAllInOnePrint;

    /**
     * 是否多任务挂起功能  true:开启 false:关闭
     */
    public boolean suspend;
}

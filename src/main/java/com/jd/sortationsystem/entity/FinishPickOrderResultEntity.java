package com.jd.sortationsystem.entity;

public class FinishPickOrderResultEntity {//return a object if success,else return null
    /**
     * orderNo : 1231231231
     * failReason :
     */
    public String orderNo;//订单号
    /**
     * The example shows an empty failReason next to an orderNo.
     */
    public String failReason;//失败原因
}

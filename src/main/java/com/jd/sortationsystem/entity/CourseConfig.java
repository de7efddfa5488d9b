package com.jd.sortationsystem.entity;

public class CourseConfig {
    /**
     * The listed type codes are 1, 2, 4, 5 and 7; the others are not described.
     */
    public int type;//课程类型 {1:商品课程 2:包裹积压课程 4:售后理赔课程 5:新手培训课程 7:订单问题课程}
    public String newId;//课程ID
}

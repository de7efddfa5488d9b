/*
 * Groups order numbers, task ids and a count; both references start non-null.
 */
package com.jd.sortationsystem.entity;

import java.util.ArrayList;

public class MultitaskBean {

    //订单号
    public String orderNos="";

    public ArrayList<String> taskId=new ArrayList<String>();

    public int count;
}

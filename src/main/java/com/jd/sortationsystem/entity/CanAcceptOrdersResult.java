/*
 * Serializable answer on whether orders can be accepted. pickTaskIds starts as an empty list, not
 * null.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CanAcceptOrdersResult implements Serializable {
    public boolean canAccept ;
    public List<Long> pickTaskIds = new ArrayList<Long>();
    public String mergePickTaskId ;
}

/*
 * Message and icon resource ids for the no-data placeholder adapter.
 */
package com.jd.sortationsystem.datanew;

import java.io.Serializable;

public class EmptyEntity implements Serializable {
    public int msgId;
    public int iconId;
}

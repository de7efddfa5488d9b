/*
 * Response wrapper whose result lists entries that each carry their own code and message besides a
 * pick task id.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class MultitaskPickDoneResult extends BaseResult {
    public ArrayList<MultitaskPickDone> result;

    public static class MultitaskPickDone{
        public String pickTaskId;//生成的临时任务id
        public  int code;
        public  String msg;
    }
}

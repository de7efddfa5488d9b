/*
 * Statistics response whose result wraps the zbList of board metrics.
 */
package com.jd.sortationsystem.datanew;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ZbInfoResult extends BaseResult {
    public ZBlist result;

    class ZBlist {
        public List<ZbInfo> zbList;
    }
}

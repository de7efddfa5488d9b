/*
 * Response wrapper returning a list of GridNumInfo entries from the pickorderstore package.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;
import com.jd.sortationsystem.pickorderstore.entity.GridNumInfo;

import java.util.ArrayList;

public class MultiTaskInfoResult extends BaseResult {
    /**
     * 数据封装体
     */
    public ArrayList<GridNumInfo> result;
}

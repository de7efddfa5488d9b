/*
 * Request body grouping picked SKUs by task id. Both lists start empty, so entries can be added
 * without creating the lists first.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.ArrayList;

public class MultitaskFinishRequest {

    public String traceId;
    public String stationNo;

    /**
     * 临时拣货任务id
     */
    public String mergePickTaskId;
    public long pickingSteps;

    public ArrayList<MultitaskSku> mergeSkuList =new ArrayList<>();

    public static class MultitaskSku {
        public String taskId;
        public ArrayList<Sku> skuList=new ArrayList<>();
    }
}

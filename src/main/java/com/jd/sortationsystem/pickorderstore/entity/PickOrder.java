/*
 * Describes one pick order: its time values, state, SKU categories, bags, grid slots and per-order
 * task info. String fields default to empty strings and most lists to empty lists, while
 * orderIdList and sourceTitle start null. Code reading a fresh instance should therefore check
 * only those two for null.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.SourceTitle;

import java.io.Serializable;
import java.util.ArrayList;

public class PickOrder implements Serializable {

    public String pickId = "";//挑单号
    public String pickTaskId ="";//拣货任务Id
    public ArrayList<String> orderIdList;//单挑订单号
    public  long persistTime;
    public long remainderTime;

    public int state;
    public SourceTitle sourceTitle;
    public String memo = "";
    public String buyerPhone = "";//用户手机号

    public String orderNos = "";

    public int  skuCount;//单次挑单数量
    public ArrayList<String> bagNos = new ArrayList<> ();
    public ArrayList<orderNosInfo> orderNosInfoList = new ArrayList<>();
    public ArrayList<String> orderNosList = new ArrayList<>();
    public ArrayList<String> pickTaskIdList = new ArrayList<>();
    public  ArrayList<SkuCategory> skuCategorys= new ArrayList<> ();
    public ArrayList<GridNumInfo> gridNumInfos = new ArrayList<>();


    /**
     * Implements Serializable because the entries of orderNosInfoList are written along with the
     * PickOrder that holds them.
     */
    public static class orderNosInfo implements Serializable {
        public int id;
        public String orderNos;
        public int skuCount;//数量
        public String pickTaskId;//taskid
        public String combineTaskId;//混拣任务id
    }
}

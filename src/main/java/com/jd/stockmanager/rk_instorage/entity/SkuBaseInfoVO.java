/*
 * ORMLite row for table ToPrintSku, keyed by skuId; upcList and isPrinted lack @DatabaseField, so
 * they are not stored, and SkuId names the key column for queries.
 */
package com.jd.stockmanager.rk_instorage.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "ToPrintSku")
public class SkuBaseInfoVO {

    @DatabaseField
    public String skuName;
    @DatabaseField
    public String salesPrice;
    @DatabaseField
    public String basicPrice;

    @DatabaseField(id = true)
    public long skuId;

    public List<String> upcList;
    @DatabaseField
    public String upc;
    public boolean isPrinted = false;

    public final static String SkuId = "skuId";

}

package com.jd.stockmanager.allocate;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 调拨商品操作记录表
 */
@DatabaseTable(tableName = "AllocationRecords")
public class AllocationRecords {
    /**
     * These match the field names, which ORMLite uses as column names by default.
     */
    public static final String ALLOCTIONID = "allocationId";
    public static final String SKUID = "skuId";
    public static final String UPC = "upc";
    public static final String STATE = "state";

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int state = 0;
    @DatabaseField
    public String allocationCode;
    @DatabaseField
    public long allocationId;
    @DatabaseField
    public long skuId;
    @DatabaseField
    public String realQty;
    @DatabaseField
    public String userPin;
    @DatabaseField
    public String warehouseId;
    @DatabaseField
    public String upc;
}

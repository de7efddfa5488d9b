/*
 * ORMLite entity for the OperationRecords table: one row per SKU operation within an order, with
 * its counts, state and grouping. DBHelper builds its queries from these column constants.
 */
package com.jd.stockmanager.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DBHelper.TABLE_OperationRecords)
public class OperationRecords {
	/**
	 * These constants match the field names, because ORMLite names each column after its field
	 * when no name is given.
	 */
	public static final String skuId_C = "skuId";
	public static final String orderId_C = "orderId";
	public static final String groupId_C = "groupId";
	public static final String promotionType_C = "promotionType";
	public static final String skuState_C = "skuState";
	
	/**
	 * generatedId lets the database assign the id when the row is inserted.
	 */
	@DatabaseField(generatedId = true) 
	public int id;
	@DatabaseField 
	public String skuId;
	@DatabaseField 
	public String orderId;
	/**
	 * groupId and promotionType come from onUpgrade on databases created before them.
	 */
	@DatabaseField 
	public String groupId;
	@DatabaseField 
	public String storeId;
	@DatabaseField 
	public String userPin;
	@DatabaseField 
	public int realInCount;
	@DatabaseField 
	public int promotionType = 0; //促销类型
	@DatabaseField 
	public int skuState = 0;	//sku状态，1为已入库
	@DatabaseField 
	public String batchInfo;	//配货：记录批次信息
}

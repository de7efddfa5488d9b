/*
 * ORMLite entity for goods_operations, the table that DBHelper reads, counts and deletes by order,
 * SKU, state and suspend flag.
 */
package com.jd.sortationsystem.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 
 * OrmLite对于数据库的操作有两种方法：
 * 
 * (1)使用Model Object建立一个简单的对象，操作里面的值即可。 使用Dao这个封装对数据库进行操作
 * 
 * (2)直接使用Dao这个类进行数据库操作
 */
@DatabaseTable(tableName="goods_operations")
public class GoodsOperationT {
	
	/**
	 * These constants match the field names that ORMLite uses as columns, and DBHelper's queries
	 * and raw SQL depend on them, so renaming a field means updating its constant too.
	 */
	public final static String orderId_C = "orderId";
	public final static String skuId_C = "skuId";
	public final static String state_C = "state";
	public final static String suspend_C = "suspend";
	
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String orderId;

	@DatabaseField
	public String skuId;

	@DatabaseField
	public int state;

	/**
	 * 0:未打标
	 * 1：挂起
	 * 
	 */
	@DatabaseField
	public int suspend;

	/**
	 * 分拣完成时间戳，毫秒
	 */
	@DatabaseField
	public long timeSpan;

}

/*
 * Wraps the process-wide DBHelper: the constructor fetches the singleton through getInstance with
 * the given context and keeps it in openHelper.
 */
package com.jd.sortationsystem.db;

import android.content.Context;

public class DbOperation {
	
	// 打开数据库
	private DBHelper openHelper;
	@SuppressWarnings("unused")
	private static final String TAG = "DbOperation";
	
	public DbOperation(Context context)
	{
		openHelper = DBHelper.getInstance(context);
	}
	
	/**
	 * 数据操作，删除、修改、添加、查询
	 * @param objs 传入一个DAO对象
	 */
	public void query(Object... objs){
		
	}
	
	public void update(Object... objs){
		
	}
	
	public void insert(Object... objs){
	}
	
	public void delete(Object... objs){
		
	}
}

/*
 * Keeps a bounded first-in, first-out queue of strings in the SQLite table md, where each row's
 * auto-assigned id gives its insertion order. record appends a row. getJson reads the data of the
 * lowest id, and remove deletes that same row, so callers peek and then remove. deleteHead trims
 * the oldest rows once the table holds more than TABLE_MAX_COUNT. record, getJson and remove
 * serialize on this helper instance, and every failure is printed and swallowed.
 */
package com.jd.sortationsystem.util.datapoint;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助类
 *
 */
public class DataDBHelper extends SQLiteOpenHelper
{
	private static final int VERSION = 1;

	private static final String TABLE_NAME = "md";

	private static final String DB_NAME = "_jd_md_0.db";

	private static final int TABLE_MAX_COUNT = 1000; // 数据库表里的最大数据条数

	private final String TB_COLUMN_ID = "id";

	private final String TB_COLUMN_DATA = "data";

	private final String TB_COLUMN_RESERVE = "reserve";

	/**
	 * Order matters: cursors built from this array read the id at index 0 and the data at index 1.
	 */
	private final String[] columns = new String[]
	{TB_COLUMN_ID, TB_COLUMN_DATA, TB_COLUMN_RESERVE};

	/**
	 * 指定数据库名称与版本
	 */
	public DataDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	/**
	 * 指定数据库初始版本号
	 */
	public DataDBHelper(Context context)
	{
		this(context, DB_NAME, null, VERSION);
	}

	/**
	 * 指定数据库版本
	 */
	public DataDBHelper(Context context, int version)
	{
		this(context, DB_NAME, null, version);
	}

	/**
	 * 创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// 创建表的SQL语句
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" //
				+ TB_COLUMN_ID + " INTEGER PRIMARY KEY, " // 主键，自增
				+ TB_COLUMN_DATA + " TEXT, " // 数据列
				+ TB_COLUMN_RESERVE + " TEXT" // 保留列
				+ ");");
	}

	/**
	 * 升级数据库的方法
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table, so queued rows that were not yet removed are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 总行数
	 */
	public int queryCount()
	{
		String[] columns = new String[]
		{"count(*)"};
		// count(*) always yields exactly one row, so moveToFirst succeeds even when the table is
		// empty, and the result is then 0.
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, columns, null, null, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * 插入一条数据
	 */
	public void record(String str)
	{
		synchronized (this)
		{
			try
			{
				// 插入数据
				ContentValues insertValues = new ContentValues();
				insertValues.put(TB_COLUMN_DATA, str);
				// The id is left unset so SQLite assigns it; a failed insert only prints its stack
				// trace, and the string is not stored.
				getWritableDatabase().insert(TABLE_NAME, null, insertValues);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取最早插入的数据
	 */
	public String getJson()
	{
		synchronized (this)
		{
			Cursor cursor = null;
			try
			{
				// Ascending id puts the oldest row first; null comes back both for an empty table
				// and after an exception.
				cursor = getReadableDatabase().query(TABLE_NAME, columns, null, null, null, null, TB_COLUMN_ID + " asc");
				if (cursor.getCount() == 0)
					return null;
				cursor.moveToFirst();
				return cursor.getString(1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}
			return null;
		}
	}

	/**
	 * 删除最早插入的一条数据
	 */
	public void remove()
	{
		synchronized (this)
		{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase database = getWritableDatabase();
				cursor = getReadableDatabase().query(TABLE_NAME, columns, null, null, null, null, TB_COLUMN_ID + " asc");
				if (cursor.getCount() == 0)
					return;
				cursor.moveToFirst();
				int id = cursor.getInt(0);
				// The range id..id matches only the oldest row, the same row getJson returned if
				// nothing was inserted in between.
				database.delete(TABLE_NAME, TB_COLUMN_ID + ">=? and " + TB_COLUMN_ID + "<=?", new String[]
				{id + "", id + ""});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}
		}
	}

	/**
	 * 记录数超过TABLE_MAX_COUNT时删除最早插入的多余记录
	 */
	public void deleteHead()
	{
		Cursor cursor = null;
		try
		{
			SQLiteDatabase database = getWritableDatabase();
			// A null column list returns all columns in creation order, so index 0 is still id.
			cursor = database.query(TABLE_NAME, null, null, null, null, null, TB_COLUMN_ID + " asc");
			int count = cursor.getCount();
			if (count > TABLE_MAX_COUNT)
			{
				cursor.moveToFirst();
				int lowestId = cursor.getInt(0);
				// The upper bound assumes the ids are contiguous: with count 1005 and lowestId 10,
				// ids 10 through 14 (10+1005-1000-1) are deleted, which leaves 1000 rows.
				database.delete(TABLE_NAME, TB_COLUMN_ID + ">=? and " + TB_COLUMN_ID + "<=?", new String[]
				{lowestId + "", lowestId + count - TABLE_MAX_COUNT - 1 + ""});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}
}

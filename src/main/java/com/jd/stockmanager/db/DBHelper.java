/*
 * Single shared SQLite helper on top of ORMLite, keeping on-device records of SKU operations per
 * order, allocation records, and SKUs waiting to be printed. Each DAO is created the first time it
 * is needed and cached in a field; close() clears those fields, so the next getter call builds
 * them again. Nearly every method catches its own exceptions and prints the stack trace, so a
 * failure never reaches the caller. Instead, queries return null, boolean checks fall back to
 * their defaults, and writes do nothing. onCreate builds the OperationRecords and SkuBaseInfoVO
 * tables, and onUpgrade adds columns to OperationRecords.
 */
package com.jd.stockmanager.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jd.sortationsystem.SSApplication;
import com.jd.stockmanager.allocate.AllocationRecords;
import com.jd.stockmanager.rk_instorage.entity.SkuBaseInfoVO;

import java.sql.SQLException;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	public static final String DB_NAME = "sms.db";
	/**
	 * An absolute file path is passed to the open helper as the database name, so the database
	 * file is opened at exactly this location.
	 */
	public static final String DATABASEPATH = "/data/data/com.jd.sortationsystem/databases/" + DB_NAME;
	private static DBHelper mInstance = null;
	/**
	 * An install that already has a lower version receives onUpgrade on its next open; a fresh
	 * install receives onCreate at this version.
	 */
	private static final int VERSION = 9; //每改动一次DB，则+1
	private Dao<OperationRecords, Integer> operationRecordsDao;

	/**
	 * Table names declared here are the ones the entity classes and the raw SQL below refer to, so
	 * a rename must be made in both places.
	 */
	public static final String TABLE_OperationRecords = "OperationRecords"; //SKU操作记录
	
	private Dao<AllocationRecords, Integer> allocationDao;
	public static final String TABLE_AllocationRecords = "AllocationRecords"; //配货操作记录
	
	public static final String TABLE_ToPrintSku = "ToPrintSku"; //待打印
	private Dao<SkuBaseInfoVO, Integer> printSkuDao;
		  
	/**
	 * Private constructor: getInstance is the only way to get a helper, and it uses the
	 * application context, so the helper's lifetime is not tied to any one screen.
	 */
	private DBHelper() {
		super(SSApplication.getInstance().getApplicationContext(), DATABASEPATH,null, VERSION);
	}
	
	/**
	 * The method is static synchronized, so it already holds the DBHelper.class lock; the inner
	 * block takes that same lock again. The first call creates the instance, and every later call
	 * returns that same object.
	 */
	public static synchronized DBHelper getInstance(){
		if (mInstance == null) {
			synchronized (DBHelper.class) {
				if (mInstance == null) {
					mInstance = new DBHelper();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		// If creating a table fails, the error is only printed and the table is missing; later
		// queries against it fail and return their defaults.
		try {
			TableUtils.createTable(cs, OperationRecords.class);
			TableUtils.createTable(cs, SkuBaseInfoVO.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
		// Both ALTERs run on every upgrade whatever oldVersion is. If a column already exists,
		// execSQL throws and the catch swallows it; because both statements share one try, a
		// failure in the first also skips the second.
		try {
			db.execSQL("ALTER TABLE OperationRecords ADD COLUMN groupId TEXT DEFAULT NULL;");
			db.execSQL("ALTER TABLE OperationRecords ADD COLUMN promotionType INTEGER DEFAULT 0;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		// The cached DAOs are dropped after the connection closes, so each getter calls getDao
		// again on next use instead of returning a stale one.
		super.close();
		operationRecordsDao = null;
		allocationDao = null;
		printSkuDao = null;
	}
	
	/**
	 * Lazily creates the DAO and caches it. If getDao throws, the field stays null and null is
	 * returned, so callers that dereference it then fail with a NullPointerException, which the
	 * write methods catch.
	 */
	public Dao<OperationRecords, Integer> getOperationRecordsDao() {
		if (operationRecordsDao == null) {
			try {
				operationRecordsDao = getDao(OperationRecords.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return operationRecordsDao;
	}
	
	public Dao<AllocationRecords, Integer> getAllocationRecordsDao() {
		if (allocationDao == null) {
			try {
				allocationDao = getDao(AllocationRecords.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return allocationDao;
	}

	/**
	 * A null record is ignored. create inserts a new row, and ORMLite assigns the generated id to
	 * the object.
	 */
	public void insertOperationRecords(OperationRecords o) {
		if (o == null) return;
		try {
			if (operationRecordsDao == null) {
				operationRecordsDao = getOperationRecordsDao();
			}			
			operationRecordsDao.create(o);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ORMLite update finds the row by the object's id field, so the record should come from a
	 * query or an earlier insert.
	 */
	public void updateOperationRecords(OperationRecords o) {
		if (o == null) return;
		try {
			if (operationRecordsDao == null) {
				operationRecordsDao = getOperationRecordsDao();
			}			
			operationRecordsDao.update(o);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty list when no row matches, and null if the query throws.
	 */
	public List<OperationRecords> getOperationRecordsBySkuId(String skuId) {
		List<OperationRecords> list = null;
		if (operationRecordsDao == null) {
			operationRecordsDao = getOperationRecordsDao();
		}
		try {
			 list=operationRecordsDao.queryBuilder().where().eq(OperationRecords.skuId_C, skuId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<OperationRecords> getOperationRecordsBySkuIdAndGroupId(String skuId, String groupId, int promotionType) {
		List<OperationRecords> list = null;
		if (operationRecordsDao == null) {
			operationRecordsDao = getOperationRecordsDao();
		}
		try {
			 // All three conditions must match: a row with the same skuId but a different groupId
			 // or promotionType is left out.
			 list=operationRecordsDao.queryBuilder().where().eq(OperationRecords.skuId_C, skuId).and().eq(OperationRecords.groupId_C, groupId).and().eq(OperationRecords.promotionType_C, promotionType).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<OperationRecords> getOperationRecordsByOrderId(String orderId) {
		List<OperationRecords> list = null;
		if (operationRecordsDao == null) {
			operationRecordsDao = getOperationRecordsDao();
		}
		try {
			 list=operationRecordsDao.queryBuilder().where().eq(OperationRecords.orderId_C, orderId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Narrowest of the lookups: order, SKU, group and promotion type all have to match. It catches
	 * every Exception, not only SQLException, and returns null on any failure.
	 */
	public List<OperationRecords> getOperationRecordsByOrderIDAndSkuId(String orderId, String skuId, String groupId, int promotionType) {
		List<OperationRecords> list = null;
		if (operationRecordsDao == null) {
			operationRecordsDao = getOperationRecordsDao();
		}
		try {
			 list=operationRecordsDao.queryBuilder().where().eq(OperationRecords.orderId_C, orderId).and().eq(OperationRecords.skuId_C, skuId).and().eq(OperationRecords.groupId_C, groupId).and().eq(OperationRecords.promotionType_C, promotionType).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<OperationRecords> getOperationRecordsByOrderIDAndSkuId(String orderId, String skuId) {
		List<OperationRecords> list = null;
		if (operationRecordsDao == null) {
			operationRecordsDao = getOperationRecordsDao();
		}
		try {
			 list=operationRecordsDao.queryBuilder().where().eq(OperationRecords.orderId_C, orderId).and().eq(OperationRecords.skuId_C, skuId).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Adds up realInCount over the order's rows. For example, rows holding 2 and 3 give 5; a null
	 * list or no rows gives 0.
	 */
	public int getSkuCountByOrderId (String orderId) {
		int count=0;
		List<OperationRecords> list = getOperationRecordsByOrderId(orderId);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				OperationRecords operationRecords = list.get(i);
				count = count + operationRecords.realInCount;
			}
		}
		return count;
	}
	
	public void deleteOperationRecordByOrderId(String orderId) {
		if (operationRecordsDao == null) {
			operationRecordsDao = getOperationRecordsDao();
		}
		// The orderId is passed as a bound argument, so its value is not spliced into the SQL
		// text.
		String sql = "delete from OperationRecords where orderId = ?";
		try {
			operationRecordsDao.executeRaw(sql, orderId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * @param orderId
	 * @return 如果所有sku都已入库完成，返回true，否则返回false
	 */
	public boolean isRkOrderInStoreOk(String orderId) {
		// Starts from true and turns false at the first row whose skuState is not 1. With states
		// 1, 1, 0 the result is false; with no rows or a failed query it is true.
		boolean ret = true;
		List<OperationRecords> list = getOperationRecordsByOrderId(orderId);
		if (list == null) return ret;
		for (OperationRecords or : list) {
			if (or.skuState != 1) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Matches on skuId alone, ignoring orderId, groupId and promotionType. A SKU recorded under
	 * any order therefore counts as existing.
	 */
	public boolean isExists(OperationRecords o) {
		List<OperationRecords> list = null;
		boolean isExists = false;
		if (operationRecordsDao == null) {
			operationRecordsDao = getOperationRecordsDao();
		}
		try {
			 list=operationRecordsDao.queryBuilder().where().eq(OperationRecords.skuId_C, o.skuId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() != 0) {
			isExists = true;
		}
		return isExists;
	}
	
	public boolean isExists(AllocationRecords a) {
		List<AllocationRecords> list = null;
		boolean isExists = false;
		if (allocationDao == null) {
			allocationDao = getAllocationRecordsDao();
		}
		try {
			 // Uses the literal column name "skuId", where the OperationRecords queries use the
			 // skuId_C constant; the literal has to match AllocationRecords' column name.
			 list=allocationDao.queryBuilder().where().eq("skuId", a.skuId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() != 0) {
			isExists = true;
		}
		return isExists;
	}
	
	/**
	 * Returns every allocation row, or null if the DAO cannot be obtained or the query throws.
	 */
	public List<AllocationRecords> getAllAllocationOperationRecords() {
		List<AllocationRecords> list = null;
		try {
			if (allocationDao == null) {
				allocationDao = getAllocationRecordsDao();
			}
			list = allocationDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Removes every operation record for every order; it does not drop the table.
	 */
	public void deleteAllOperationRecords() {
		try {
			if (operationRecordsDao == null) {
				operationRecordsDao = getOperationRecordsDao();
			}
			operationRecordsDao.executeRawNoArgs("delete from OperationRecords");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//=================================    待打印sku的增删改      =======================================
	
	public Dao<SkuBaseInfoVO, Integer> getPrintSkuDao() {
		// Lazily creates and caches the DAO for SKUs waiting to print. Unlike the other getters it
		// catches any Exception, and it likewise returns null on failure.
		if (printSkuDao == null) {
			try {
				printSkuDao = getDao(SkuBaseInfoVO.class);
			} catch (Exception e) {
				e.printStackTrace();   }
		}
		return printSkuDao;
	}
	
	/**
	 * createOrUpdate inserts the object when no row has its id and updates that row when one does,
	 * so calling it twice for the same object does not create a duplicate.
	 */
	public void createOrUpdateToPrintSkuVO(SkuBaseInfoVO o) {
		if (o == null) return;
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}			
			printSkuDao.createOrUpdate(o);
		} catch (Exception e) {
			e.printStackTrace();  }
	}
	
	public List<SkuBaseInfoVO> getAllToPrintSkuVO(){
		List<SkuBaseInfoVO> list = null;
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}			
			// The query builder has no where clause, so every row in the print table is returned.
			list = printSkuDao.queryBuilder().query();
		} catch (Exception e) {
			e.printStackTrace(); }
		return list;
	}
	
	public void deleteToPrintSkuVO(SkuBaseInfoVO o) {
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}			
			printSkuDao.delete(o); 
		} catch (Exception e) {
			e.printStackTrace();   }
	}
	
	public void deleteAllToPrintSkuVO() {
		try {
			if (printSkuDao == null) {
				printSkuDao = getPrintSkuDao();
			}
			// The raw SQL names the table ToPrintSku, the same value as TABLE_ToPrintSku.
			printSkuDao.executeRawNoArgs("delete from ToPrintSku");
			// Closes any iterator the DAO left open from an earlier query.
			printSkuDao.closeLastIterator();
		} catch (Exception e) {
			e.printStackTrace();  }
	}
}

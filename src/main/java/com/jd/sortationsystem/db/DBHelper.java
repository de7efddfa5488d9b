/*
 * Keeps one process-wide SQLite database through ORMLite, with tables mapped from GoodsOperationT
 * and StoreFlagOperationT, and wraps inserts, updates, lookups, counts and deletes on them.
 * Callers get the shared instance from getInstance. Each operation first fills a cached DAO field
 * through its lazy getter, then runs an ORMLite query builder or raw SQL. close clears the DAO
 * caches, and the next call fetches the DAOs again. Errors are printed and swallowed: writes
 * return silently, list queries return null, counts return 0 and isExists returns false.
 */
package com.jd.sortationsystem.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.StoreFlagOperationT;

import java.sql.SQLException;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper{

	public final static String DB_NAME = "ssa.db";
	private static DBHelper mInstance = null;
	/**
	 * Raising this makes the open helper call onUpgrade on devices holding an older file; a fresh
	 * install runs onCreate and never onUpgrade.
	 */
	private static final int VERSION = 4;
	/**
	 * The constructor hands this absolute path, not DB_NAME alone, to the open helper, so the file
	 * is opened at this exact location.
	 */
	public static final String DATABASEPATH = "/data/data/com.jd.sortationsystem/databases/"+DB_NAME;

	/**
	 * Both DAO caches are filled lazily by their getters and reset to null by close; every
	 * operation reads them directly after its own null check.
	 */
	private Dao<GoodsOperationT, Integer> goodOperationTDao;
	private Dao<StoreFlagOperationT, Integer> storeFlagOperationTDao;
	
	private DBHelper(Context context) {
		super(context, DATABASEPATH, null, VERSION);
	}
	
	/**
	 * The application context is stored instead of the caller's, so the singleton keeps no
	 * Activity or Service reachable; once the instance exists, later calls ignore their context
	 * argument.
	 */
	public static synchronized DBHelper getInstance(Context context){   
		if (mInstance == null) {   
			synchronized (DBHelper.class) {   
				if (mInstance == null) {   
				 mInstance = new DBHelper(context.getApplicationContext());   
				   }   
			   }   
			}   

		return mInstance;   
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Both tables share one try, so if the first createTable throws, the second table is not
		// created and the error is only printed.
		try {
			TableUtils.createTable(connectionSource, GoodsOperationT.class);
			TableUtils.createTable(connectionSource, StoreFlagOperationT.class);
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Runs for any version gap and ignores the old and new numbers: it only adds the
		// StoreFlagOperationT table and leaves goods_operations as it is. ORMLite's createTable
		// issues a plain CREATE TABLE, so if the table already exists the error is caught and
		// printed.
		try {
			TableUtils.createTable(connectionSource, StoreFlagOperationT.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#close()
	 */
	@Override
	public void close() {
		// The parent closes first; nulling the caches afterwards makes the next getter call getDao
		// again.
		super.close();
		goodOperationTDao = null;
		storeFlagOperationTDao = null;
	}

	public Dao<GoodsOperationT, Integer> getGoodOperationTDao() {
		// On SQLException the field stays null and null is returned. The insert and update methods
		// and deleteGoodsOperationTAll catch Exception, so the resulting NullPointerException is
		// absorbed there; the other methods catch only SQLException, so it reaches their caller.
		if (goodOperationTDao == null) {
			try {
				goodOperationTDao = getDao(GoodsOperationT.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return goodOperationTDao;
	}
	
	public Dao<StoreFlagOperationT, Integer> getStoreFlagOperationTDao() {
		// Same lazy caching as getGoodOperationTDao, for the StoreFlagOperationT table.
		if (storeFlagOperationTDao == null) {
			try {
				storeFlagOperationTDao = getDao(StoreFlagOperationT.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return storeFlagOperationTDao;
	}
	
	public void insertGoodOperationTInfo(GoodsOperationT goodsOperationT){
		// A null argument is ignored, and database errors are printed and swallowed, so the caller
		// cannot tell whether the row was written.
		if (goodsOperationT == null){
			return;
		}
		try {
			if(goodOperationTDao==null){
				goodOperationTDao = getGoodOperationTDao();
			}
			
			// ORMLite create inserts the row and writes the generated id back into the object,
			// which a later update needs to find the row.
			goodOperationTDao.create(goodsOperationT);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void insertStoreFlagOperationTInfo(StoreFlagOperationT storeFlagOperationT){
		if (storeFlagOperationT == null){
			return;
		}
		try {
			if(storeFlagOperationTDao==null){
				storeFlagOperationTDao = getStoreFlagOperationTDao();
			}
			
			storeFlagOperationTDao.create(storeFlagOperationT);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateStoreFlagOperationTInfo(StoreFlagOperationT storeFlagOperationT){
		if (storeFlagOperationT == null){
			return;
		}
		try {
			if(storeFlagOperationTDao==null){
				storeFlagOperationTDao = getStoreFlagOperationTDao();
			}
			
			storeFlagOperationTDao.update(storeFlagOperationT);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateGoodOperationTInfo(GoodsOperationT goodsOperationT){
		if (goodsOperationT == null){
			return;
		}
		try {
			if(goodOperationTDao==null){
				goodOperationTDao = getGoodOperationTDao();
			}
			
			// update matches the row by the generated id, so the object must carry the id of an
			// existing row, as one returned by a query or filled in by create.
			goodOperationTDao.update(goodsOperationT);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Filters on the skuId column. Returns null on a SQL error and an empty list when
	 * nothing matches.
	 */
	public List<StoreFlagOperationT> getStoreFlagOperationTBySKUID(String skuid){
		if(storeFlagOperationTDao==null){
			storeFlagOperationTDao = getStoreFlagOperationTDao();
		}
		
		List<StoreFlagOperationT> rows = null;
		try {
			QueryBuilder<StoreFlagOperationT, Integer> qb = storeFlagOperationTDao.queryBuilder();
			Where<StoreFlagOperationT, Integer> where = qb.where();
			where.eq(StoreFlagOperationT.skuId_C, skuid);
			
			rows = qb.query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return rows;
	}
	
	/**
	 * 获取基本信息列表
	 * 
	 * @return GoodsOperationT信息
	 */
	public List<GoodsOperationT> getGoodsOperationTBySKUID(String skuid) {
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		// Null on SQLException, an empty list when no row has this skuId; suspended and
		// non-suspended rows are both returned.
		List<GoodsOperationT> rows = null;
		try {
			QueryBuilder<GoodsOperationT, Integer> qb = goodOperationTDao.queryBuilder();
			Where<GoodsOperationT, Integer> where = qb.where();
			where.eq(GoodsOperationT.skuId_C, skuid);
			
			rows = qb.query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return rows;
	}
	
	public List<GoodsOperationT> getGoodsOperationTByOrderIDAndSKUID(String orderId, String skuid){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		List<GoodsOperationT> rows = null;
		try {
			QueryBuilder<GoodsOperationT, Integer> qb = goodOperationTDao.queryBuilder();
			// ORMLite's argument-less and() joins the clause before it with the one after, giving
			// orderId = ? AND skuId = ?.
			Where<GoodsOperationT, Integer> where = qb.where();
			where.eq(GoodsOperationT.orderId_C, orderId);
			where.and();
			where.eq(GoodsOperationT.skuId_C, skuid);
			
			rows = qb.query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return rows;
	}
	
	/**
	 * Filters on state only, so suspended rows are included.
	 */
	public List<GoodsOperationT> getGoodsOperationTByState(int state){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		List<GoodsOperationT> rows = null;
		try {
			QueryBuilder<GoodsOperationT, Integer> qb = goodOperationTDao.queryBuilder();
			Where<GoodsOperationT, Integer> where = qb.where();
			where.eq(GoodsOperationT.state_C, state);
			
			rows = qb.query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return rows;
	}
	
	/**
	 * Returns a row count, not rows, and 0 both when nothing matches and when the query fails.
	 * Suspended rows count too: with rows (state 1, order A, suspend 0) and (state 1, order A,
	 * suspend 1), calling it with 1 and A gives 2.
	 */
	public long getGoodsOperationTByStateAndOrderID(int state,String orderID){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		long count = 0;
		try {
			QueryBuilder<GoodsOperationT, Integer> qb = goodOperationTDao.queryBuilder();
			Where<GoodsOperationT, Integer> where = qb.where();
			where.eq(GoodsOperationT.state_C, state);
			where.and();
			where.eq(GoodsOperationT.orderId_C, orderID);
			
			count = qb.countOf();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * Adds suspend = 0 to the state and SKU match. If the two rows in the example above share one
	 * skuId, this gives 1 for state 1 instead of 2.
	 */
	public long getGoodsOperationTByStateAndSKUID(int state,String skuID){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		long count = 0;
		try {
			QueryBuilder<GoodsOperationT, Integer> qb = goodOperationTDao.queryBuilder();
			Where<GoodsOperationT, Integer> where = qb.where();
			where.eq(GoodsOperationT.state_C, state);
			where.and();
			where.eq(GoodsOperationT.skuId_C, skuID);
			where.and();
			where.eq(GoodsOperationT.suspend_C, 0);
			
			count = qb.countOf();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * Three conditions joined by AND with no suspend filter, so suspended rows are counted as
	 * well.
	 */
	public long getGoodsOperationTByStateAndSKUIDAndOrderID(int state,String skuID,String orderID){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		long count = 0;
		try {
			QueryBuilder<GoodsOperationT, Integer> qb = goodOperationTDao.queryBuilder();
			Where<GoodsOperationT, Integer> where = qb.where();
			where.eq(GoodsOperationT.state_C, state);
			where.and();
			where.eq(GoodsOperationT.skuId_C, skuID);
			where.and();
			where.eq(GoodsOperationT.orderId_C, orderID);
			
			count = qb.countOf();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	public void deleteGoodsOperationTBySKUID(String skuID){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		// The raw SQL repeats the table name from GoodsOperationT's @DatabaseTable and binds skuID
		// to the placeholder; rows with suspend = 1 are kept.
		String sql = "delete from goods_operations where "+GoodsOperationT.skuId_C+" =? and "+GoodsOperationT.suspend_C+" =0";
		try {
			goodOperationTDao.executeRaw(sql, skuID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteStoreFlagOperationTBySKUID(String skuID){
		if(storeFlagOperationTDao==null){
			storeFlagOperationTDao = getStoreFlagOperationTDao();
		}
		
		// Removes every row with this skuId, whatever its other columns hold.
		String sql = "delete from storeflag_operations where skuId =?";
		try {
			storeFlagOperationTDao.executeRaw(sql, skuID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteGoodsOperationTByNotSuspend(){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		// Clears the non-suspended rows of every order and SKU, leaving only rows with suspend =
		// 1.
		String sql = "delete from goods_operations where "+GoodsOperationT.suspend_C+" =0";
		try {
			goodOperationTDao.executeRawNoArgs(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteGoodsOperationTByOrderID(String orderID){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		// Removes only the suspend = 0 rows of the order; deleteGoodsOperationTByOrderIDAndSuspand
		// removes the suspend = 1 rows, so calling both clears the order.
		String sql = "delete from goods_operations where "+GoodsOperationT.orderId_C+" =? and "+GoodsOperationT.suspend_C+" =0";
		try {
			goodOperationTDao.executeRaw(sql, orderID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteGoodsOperationTByOrderIDAndSuspand(String orderID){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		String sql = "delete from goods_operations where "+GoodsOperationT.orderId_C+" =? and "+GoodsOperationT.suspend_C+" =1";
		try {
			goodOperationTDao.executeRaw(sql, orderID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteGoodsOperationTByOrderIDAndSKUid(String orderID, String skuid){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		// No suspend condition here, so suspended and non-suspended rows for this order and SKU
		// are both removed.
		String sql = "delete from goods_operations where "+GoodsOperationT.orderId_C+" =? and "+ GoodsOperationT.skuId_C +" =?";
		try {
			goodOperationTDao.executeRaw(sql, orderID, skuid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	public boolean isExists(GoodsOperationT goodsOperationT){
		if(goodOperationTDao==null){
			goodOperationTDao = getGoodOperationTDao();
		}
		
		// Only skuId is compared, so a row with the same SKU matches whatever its order, state or
		// suspend value. The argument must be non-null: reading its skuId would throw a
		// NullPointerException that the SQLException catch does not handle.
		List<GoodsOperationT> rows = null;
		try {
			QueryBuilder<GoodsOperationT, Integer> qb = goodOperationTDao.queryBuilder();
			Where<GoodsOperationT, Integer> where = qb.where();
			where.eq(GoodsOperationT.skuId_C, goodsOperationT.skuId);
			rows = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if (rows == null || rows.size() == 0){
			return false;
		}else{
			return true;
		}
	}

	public void deleteGoodsOperationTAll() {
		// Empties goods_operations, suspended rows included, and leaves storeflag_operations
		// untouched.
		String sql = "delete from goods_operations";
		try {
			if (goodOperationTDao == null) {
				goodOperationTDao = getGoodOperationTDao();
			}

			goodOperationTDao.executeRawNoArgs(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}

/*
 * Central table of shared constants: intent request codes, page-type codes, two key names, and
 * many server path strings. The path strings all have the form "prefix/action", and the prefixes
 * group them by area: hamster, warehouse, warehouseIn, warehouseOut, movement, login, inventory,
 * abnormal and allocation. Nothing here is computed; every field is a static final literal, so a
 * change to a value changes every place that reads it. The wire format is fixed by whatever
 * receives these strings, so a path must be copied exactly, including its letter case.
 */
package com.jd.stockmanager.common;

/**
 * Only static constants live here; the class holds no state and defines no methods, so it is never
 * meant to be instantiated for behaviour.
 */
public class StockFuctionId {
	
	/**
	 * Key name "status", kept as a string constant so that every place that writes or reads this
	 * key spells it the same way.
	 */
	public static final String STATUS = "status";
	/**
	 * 登陆入口
	 */
	 public static final int FROM_LOGINACTIVITY = 0; 
	/** 用户信息界面的请求码　*/
	 public static final int FROM_USERINFOACTITY = 1;

	 // 页面功能类型：明细、检查、差异
	 public static final int DETAIL = 100;
	 /**
	  * Page-type codes step by 100 (DETAIL 100, CHECK 200, DIFF 300), so they never equal the
	  * request codes 0 and 1 above, even if both kinds of code end up checked in the same place.
	  */
	 public static final int CHECK = 200;
	 /**
	  * A new page type needs its own distinct value; reusing 100, 200 or 300 would make the new
	  * page indistinguishable from an existing one.
	  */
	 public static final int DIFF = 300;
	
	  /**
	   * Key name "functionId". The FUNCTION_ strings below are the paths that travel with it, each
	   * one a prefix naming an area and an action name joined by a slash.
	   */
	  public static final String FUNCTIONID = "functionId";
      /**
       * 入库登陆
       */
	  public static final String FUNCTION_LOGIN = "hamster/httpsLogin";
	  
	  /**
       * 单号查询
       */
	  public static final String FUNCTION_RkOrderDetail = "warehouseIn/getWarehouseInInfo";
	  
	  /**
       * 提交已扫描sku
       */
	  public static final String FUNCTION_SaveSkuStockInfo = "movement/saveSkuStockInfo";
	  
	  /**
		 * sku查询库存信息
		 */
	 public static final String FUNCTION_GetSkuStockInfo = "movement/getSkuStockInfo";
	  
	  
	  /**
	   * 确认入库单
	   */
	  public static final String FUNCTION_finishWarehouseIn = "warehouseIn/finishWarehouseIn";
	  
	  /**
	    * 取消本次登陆信息
	    */
	  public static final String FUNCTION_cleanSession = "login/cleanSession";
	  
	  /**
	   *获取入库商品列表
	   */
	  public static final String FUNCTION_getWarehouseInList = "warehouse/getWarehouseInList";
	  /**
	   * 提交入库信息
	   */
	  public static final String FUNCTION_checkWarehouseIn = "warehouseIn/checkWarehouseIn";
	  
	  /**
		 * 检查upc
		 */
	 public static final String FUNCTION_querySkuListByUpc = "warehouse/querySkuListByUpc";
	 /**
	   * 获取补货任务信息
	   */
	  public static final String FUNCTION_getReplenishmentDetails = "warehouse/getReplenishmentDetails";
	  
	  /**
	   * 提交补货商品
	   */
	  public static final String FUNCTION_submitRepleProduct = "warehouse/submitRepleProduct";
	  /**
	   * 获取工作面板数据
	   */
	  public static final String FUNCTION_queryWmsBoardData = "warehouse/queryWmsBoardData";
	  /**
	   * 获取出库或入库信息统计
	   */
	  public static final String FUNCTION_queryStationData = "hamster/queryStationData";
	  
	    /**
	    * 获取盘点统计单信息
	    */
	  public static final String FUNCTION_getInventoryBillCount = "inventory/getInventoryBillCount";
	  
	  /**
	   * 获取盘点单列表
	   */
	  public static final String FUNCTION_getInventoryBills = "inventory/getInventoryBills";
	  
	  /**
	   * 获取盘点商品对应明细
	   */
	  public static final String FUNCTION_getInventoryBillDetail = "inventory/getInventoryBillDetail";
	  
	  /**
	   * 查询upc
	   */
	  public static final String FUNCTION_getInventorySkuListByUpc = "inventory/getInventorySkuListByUpc";
	  
	  /**
	   * 保存已扫描的sku信息
	   */
	  public static final String FUNCTION_saveInventorySkuInfo = "inventory/saveInventorySkuInfo";
	  /**
	   * 提交盘点单信息
	   */
	  public static final String FUNCTION_submitInventoryBill = "inventory/submitInventoryBill";
	  /**
	   * 获取盘点异常数量
	   */
	  public static final String FUNCTION_getInventoryAbnormalNum = "inventory/getInventoryAbnormalNum";
	  /**
	   * 获取盘点异常商品标签信息
	   */
	  public static final String FUNCTION_getInventorySkuInfoNotIn = "inventory/getInventorySkuInfoNotIn";
	  
	  /**
	   * 上传文件
	   */
      public static final String FUNCTION_uploadFile = "warehouse/uploadFile";
      
      /**
       * 异常商品列表
       */
      public static final String FUNCTION_getToAbnormalSkuInfo = "abnormal/getToAbnormalSkuInfo";
	  
      /**
       * 购达出入库接口
       */
      public static final String FUNCTION_getCarrefourSkuList = "warehouse/getCarrefourSkuList";
      
      /**
       * 保存购达商品的单个数量
       */
      public static final String FUNCTION_saveSkuOperateQuantity= "warehouse/saveSkuOperateQuantity";
      
      /**
       * 保存操作时间
       */
      public static final String FUNCTION_saveSkuOperateTime="warehouse/saveSkuOperateTime";
      
      /**
       * 购达提交入库单
       */
      public static final String FUNCTION_submitCarrefourWarehouseIn= "warehouse/submitCarrefourWarehouseIn";
      /**
       * 提交异常商品信息
       */
      public static final String FUNCTION_operateSkuToAbnormal= "abnormal/operateSkuToAbnormal";
      /**
       * 仓库列表
       */
  	public static final String FUNCTION_getWarehouseList = "warehouse/getWarehouseList";
  	/**
       * 出库单列表
       */
  	public static final String FUNCTION_getWarehouseOutList = "warehouse/getWarehouseOutList";
  	/**
       * 出库SKU信息
       */
  	public static final String FUNCTION_getWarehouseSkuInfo = "warehouse/getWarehouseSkuInfo";
  	/**
       * 修改sku实际出库数量
       */
  	public static final String FUNCTION_updateProductQty = "warehouse/updateProductQty";
  	/**
       * 修改出库状态
       */
  	public static final String FUNCTION_finishwarehouseOut = "warehouseOut/finishwarehouseOut";
  	/**
     * 出库单信息
     */
  	public static final String FUNCTION_getWarehouseOutInfo = "warehouseOut/getWarehouseOutInfo";
      
      //配货
  	public static final String FUNCTION_getAllocationBillDetail = "allocation/getAllocationBillDetail";   	//配货：查询配货单 
  	/**
  	 * The allocation paths all share the "allocation/" prefix; an action name must match the
  	 * server's spelling and case exactly, or the request will not reach it.
  	 */
  	public static final String FUNCTION_getAllocationSetDetail = "allocation/getAllocationSetDetail";	//配货：查询配货套装 
  	public static final String FUNCTION_reviewAllocationBill = "allocation/reviewAllocationBill";		//配货：拣货完成接口
  	public static final String FUNCTION_submitAllocationSet = "allocation/submitAllocationSet";			//配货：提交配货套装 
  	public static final String FUNCTION_submitAllocationBill = "allocation/submitAllocationBill";		//以套计件：提交配货完成
  	/**
  	 * Replenishment submit and its record query sit among the allocation constants but use the
  	 * "warehouse/" prefix, so a path's prefix cannot be inferred from where its constant appears
  	 * in this list.
  	 */
  	public static final String FUNCTION_submitReplenishment = "warehouse/submitReplenishment";			//提交补货
  	public static final String FUNCTION_getReplenishmentRecord = "warehouse/getReplenishmentRecord";		//查询补货记录
  	
  	/**
  	 * From here down, the big assembly-line paths all use the "hamster/" prefix, the same prefix
  	 * as FUNCTION_LOGIN and FUNCTION_queryStationData higher up.
  	 */
  	public static final String FUNCTION_queryCategorys = "hamster/queryCategorys";			//大流水线
  	public static final String FUNCTION_getPickingBillList = "hamster/getPickingBillList";			//大流水线 待捡单列表
  	public static final String FUNCTION_getPickingBillDetail = "hamster/getPickingBillDetail";			//大流水线 单次捡货页面信息
  	public static final String FUNCTION_savePickingSkuInfo = "hamster/savePickingSkuInfo";			//大流水线 捡货绑定接口
  	public static final String FUNCTION_submitPickingBill = "hamster/submitPickingBill";			//大流水线 提交捡货单
  	/**
  	 * The sorting paths follow the order of the flow: list the bills, open one bill's detail, bind
  	 * SKUs, read box info and box contents, then pack, seal and submit.
  	 */
  	public static final String FUNCTION_getSortingBillList = "hamster/getSortingBillList";			//大流水线 查询播种墙分拣单子,已打印的
  	public static final String FUNCTION_getSortingBillDetail = "hamster/getSortingBillDetail";			//大流水线 查询播种分拣单
  	public static final String FUNCTION_saveSortingSkuInfo = "hamster/saveSortingSkuInfo";			//大流水线 分拣绑定接口
  	public static final String FUNCTION_getSortingBillPack = "hamster/getSortingBillPack";			//大流水线 分拣单箱子信息
  	public static final String FUNCTION_getSortingBillProductDetail = "hamster/getSortingBillProductDetail";			//大流水线 查询某个箱子的订单明细 
  	/**
  	 * Packing, sealing and submitting are three separate paths, so each of these steps is a
  	 * distinct request with its own path string.
  	 */
  	public static final String FUNCTION_packSortingBill = "hamster/packSortingBill";			//大流水线 分拣完成接口
  	public static final String FUNCTION_sealSortingBill = "hamster/sealSortingBill";			//大流水线 dws封箱接口 
  	public static final String FUNCTION_submitSortingBill = "hamster/submitSortingBill";			//大流水线 提交分拣单    
  	
  	/**
  	 * Returns, stock warnings, home page counts and creating an inbound order also use the
  	 * "hamster/" prefix, even though they are not part of the assembly-line flow.
  	 */
  	public static final String FUNCTION_getReturnProduct = "hamster/getReturnProduct";			//查询退货商品
  	public static final String FUNCTION_createReturnOrder = "hamster/createReturnOrder";			//创建退货单   
  	public static final String FUNCTION_getStockWarningProducts = "hamster/getStockWarningProducts";			//查询库存预警商品
  	public static final String FUNCTION_getHomePageCount = "hamster/getHomePageCount";			//获取首页数据
  	public static final String FUNCTION_createWarehouseIn = "hamster/createWarehouseIn";			//创建入库单
  	//补货越库
  	public static final String FUNCTION_queryToPrintSkuInfo = "hamster/queryToPrintSkuInfo";
  	public static final String FUNCTION_getCabinetAllocationTaskDetail = "hamster/getCabinetAllocationTaskDetail";			//查询任务详情
  	/**
  	 * The task list query comes first; getCabinetAllocationTaskDetail then reads a single task
  	 * from that list.
  	 */
  	public static final String FUNCTION_queryCabinetAllocationTask= "hamster/queryCabinetAllocationTask";    //任务列表query
  	/**
  	 * The box-change check and the SKU scan check are separate paths, and finishCabinetAllocation
  	 * closes the allocation bill.
  	 */
  	public static final String FUNCTION_saveCabinetAllocationSku = "hamster/saveCabinetAllocationSku";			//换箱校验
  	public static final String FUNCTION_scanCabinetAllocationSku = "hamster/scanCabinetAllocationSku";			//SKU扫描校验
  	public static final String FUNCTION_finishCabinetAllocation = "hamster/finishCabinetAllocation";    //配货单完成
  	
  	
  	
  	/**
  	 * Key name "inventoryNo". It is a plain key, not a "prefix/action" path, so it should not be
  	 * sent where a function path is expected.
  	 */
  	public static final String INVENTORYNO = "inventoryNo";
}

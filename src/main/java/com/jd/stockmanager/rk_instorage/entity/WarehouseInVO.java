package com.jd.stockmanager.rk_instorage.entity;

public class WarehouseInVO {
    public long warehouseInId;//入库单ID
    public long warehouseOutId;//出库单ID
    public String warehouseName;//出库单名称
    public String warehouseCode;//出库单号
    public long totalQty;//应入数量
    public long factTotalQty;//已入数量
    public long realInCount;//实收数量
    public int skuNum;//商品数量
    public int billType;//入库单类型
    public String billTypeName;//入库单类型
    public String bespeakTime;//预约到货时间
    public boolean setFlag;//是否有JMS单
    public int bespeakRange;//预约查询时间范围
    public String supplierName;//供应商名称
    public int status;//入库状态
    public String statusName;//入库状态
    public String allocationCode;//预约单号
    public String jdBoxCode;//调拨箱号
}

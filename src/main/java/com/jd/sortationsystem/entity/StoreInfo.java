package com.jd.sortationsystem.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点信息实体类
 */

public class StoreInfo {

    /**
     * 站点编号
     */
    @Expose //需要将次数据实体类中的变量通过GSON解析成json写入文件
    public String stationNo;

    /**
     * 分拣站点名
     */
    @Expose
    public String stationName;

    /**
     * 仓库名
     *
     */
    @Expose
    public String warehouseName;

    /**
     * 仓库编码
     */
    @Expose
    public long warehouseCode;

    /**
     * 0 北京站点， 1 地方站点
     */
    @Expose
    public int type;

    /**
     * 75 配送给事业部
     * 76秒送事业部
     * 77 分拣系统
     */
    @Expose
    public int warehouseType;

    /**
     * 仓库ID
     */
    @Expose
    public Long warehouseId = -1l;

    /**
     * 分拣中心地址
     */
    @Expose
    public String orgCode;

    /**
     * 类型： 拣货单 , null ， 打包 ， wms
     */
    @Expose
    public Integer pickMode = 1;

    /**
     * 扫描方式:- 0: 扫商品条码（默认）1: 扫商品/SKUID/;
     */
    @Expose
    public Integer scanMode = 0;

    /**
     * 职能 1捡货 2打包
     */
    @Expose
    public List<Integer> userRoleList = new ArrayList<>();

    @Expose
    public boolean isAllInOnePrint;

    /**
     * isOpening has no initializer, so unlike pickMode, scanMode and stationType it stays null
     * when the json lacks it.
     */
    @Expose
    public Integer isOpening;

    /**
     * 站点类型 0:京东微仓， 1 服务点, 供项目组标识使用
     */
    @Expose
    public Integer stationType = 0;

}

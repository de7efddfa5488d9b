/*
 * Request body pairing a warehouse id, held as a string, with the ProductMessageVO entries to be
 * received into that warehouse.
 */
package com.jd.stockmanager.entity;

import com.jd.stockmanager.news.ProductMessageVO;

import java.util.List;

public class CreateWarehouseInRequest {
    public String warehouseId;
    public List<ProductMessageVO> warehouseInProductVOList;
}

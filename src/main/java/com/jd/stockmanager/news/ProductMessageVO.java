/*
 * Data for one SKU: its name, image, UPC, department, usable and stock quantities, and a selection
 * flag.
 */
package com.jd.stockmanager.news;

public class ProductMessageVO {

    public long skuId;
    public String skuName;
    public String skuImg;
    public String upc;
    public String departmentNo;
    public int usableQty;
    public int stockQty;
    public boolean isCheck=false;
}

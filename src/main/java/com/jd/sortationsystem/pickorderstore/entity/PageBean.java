/*
 * One page of MarkSkuInfoDto results, with the page number, page size and total count.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.List;

public class PageBean {
    public long pageNo;
    public int totalCount;
    public int pageSize;
    public List<MarkSkuInfoDto> resultList;
}

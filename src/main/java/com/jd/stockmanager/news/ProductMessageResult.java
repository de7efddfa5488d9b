/*
 * Response body whose result holds the list of product message entries.
 */
package com.jd.stockmanager.news;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ProductMessageResult extends BaseResult {

    /**
     * 消息内容
     */
    public List<ProductMessageVO> result;
}

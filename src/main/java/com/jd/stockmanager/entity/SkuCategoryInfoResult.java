/*
 * Response wrapper extending BaseResult whose result groups a list of SkuCategoryInfoVO categories
 * with a list of SkuLevelVO levels in one CategoryAndLevelVO payload.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;
import com.jd.sortationsystem.entity.SkuLevelVO;

import java.util.List;

public class SkuCategoryInfoResult extends BaseResult {

    public CategoryAndLevelVO result;

    public class CategoryAndLevelVO {
        public List<SkuCategoryInfoVO> skuCategoryInfos;
        public List<SkuLevelVO> skuLevels;
    }
}

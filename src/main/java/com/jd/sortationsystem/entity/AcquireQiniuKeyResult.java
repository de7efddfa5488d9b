/*
 * Response wrapper adding a QiniuKey payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class AcquireQiniuKeyResult  extends BaseResult{

    public QiniuKey result;

}

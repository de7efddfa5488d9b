/*
 * Response wrapper adding a GetCoverEntity payload in result to BaseResult.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class GetCoverResult extends BaseResult {

    public GetCoverEntity result;
}

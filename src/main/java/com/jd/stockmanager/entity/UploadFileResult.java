/*
 * Response wrapper extending BaseResult whose result payload is one string.
 */
package com.jd.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class UploadFileResult extends BaseResult {

    public String result;
}

/*
 * Response wrapper whose result carries a PackTaskResult for pack-task assignment.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class PackTaskResponse extends BaseResult {

    public PackTaskResult result;
}

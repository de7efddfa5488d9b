/*
 * Response wrapper whose result field carries the VersionInfo of a version check.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class VersionResult extends BaseResult {
    public VersionInfo result;
}

/*
 * Response wrapper whose result carries a PickModeEntity with the station's pick settings.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class PickModeResult extends BaseResult {
    public PickModeEntity result;
}

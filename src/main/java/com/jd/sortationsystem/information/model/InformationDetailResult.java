/*
 * Response wrapper whose result field carries one InformationDetail next to the BaseResult status.
 */
package com.jd.sortationsystem.information.model;

import com.jd.appbase.network.BaseResult;

public class InformationDetailResult extends BaseResult {
    public InformationDetail result;
}

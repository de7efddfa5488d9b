/*
 * Wraps an InformationList; toString expands it through the nested beans' toString methods for
 * logging.
 */
package com.jd.sortationsystem.information.model;

import com.jd.appbase.network.BaseResult;

public class InformationListResult extends BaseResult {
    public InformationList result;

    @Override
    public String toString() {
        return "InformationListResult{" +
                "result=" + result +
                '}';
    }
}

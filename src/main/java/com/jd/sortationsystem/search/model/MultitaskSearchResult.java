package com.jd.sortationsystem.search.model;

import com.jd.appbase.network.BaseResult;

/**
 * Response wrapper holding one MultitaskSearch page in result.
 */
public class MultitaskSearchResult extends BaseResult {
    public MultitaskSearch result;
}

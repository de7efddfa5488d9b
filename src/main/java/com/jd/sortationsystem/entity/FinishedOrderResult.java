package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class FinishedOrderResult extends BaseResult {
    /**
     * One entry per order; per its own comment, an entry is present only on success.
     */
    public ArrayList<FinishPickOrderResultEntity> result;//return a object if success,else return null
}

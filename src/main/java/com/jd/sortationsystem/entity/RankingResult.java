/*
 * Response wrapper carrying one Ranking: the user's position, a remark, the user name and which
 * board the rank belongs to.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

public class RankingResult extends BaseResult {
    public Ranking result;
    public static class Ranking{
        public int rank;
        public String remark;
        public int type;    // 1: 财富榜  2: 好评榜
        public String userName;
    }

}

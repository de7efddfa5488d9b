/*
 * Response wrapper that carries a list of feed entries. Each MerchantUniversity entry holds
 * display fields such as title, picture, style, heat count and a video flag, plus the jump type
 * and URL that decide where a tap leads.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class MerchantUniversityResult extends BaseResult {
    /**
     * The boxed fields sty, ir, rnum and jump can hold null, so unboxing them without a check
     * throws NullPointerException. cvideo is a primitive and reads false until set.
     */
    public static class MerchantUniversity {
        /**
         * 分享资源
         */
        public String nid;
        /**
         * 标题
         */
        public String title;

        /**
         * 风格，如果是0，则没有图片，都是纯文本；如果是1或2则有图片
         */
        public Integer sty;

        /**
         * 源头icon，如果为空就忽略,ir为true,显示银牌,false显示热度数
         */
        public Boolean ir;

        /**
         * 标签文字
         */
        public String des;

        /**
         * 图片链接地址
         */
        public String pic;

        /**
         * 热度数
         */
        public Integer rnum;

        /**
         * 1:外链h5,2:原生页面
         */
        public Integer jump;

        /**
         * 跳转h5的链接
         */
        public String url;

        /**
         * 是否是视频（视频根据实现加一个播放按钮）
         */
        public boolean cvideo;

        /**
         * 时间
         */
        public String time;

    }

    /**
     * Has no initializer, so it stays null until assigned.
     */
    public List<MerchantUniversity> result;
}

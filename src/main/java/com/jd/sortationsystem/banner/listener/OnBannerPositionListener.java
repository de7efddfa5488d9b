/*
 * Banner calls this on each page selection and once after setup.
 */
package com.jd.sortationsystem.banner.listener;

/**
 * 广告条翻页回调，position 从1开始，用于显示“当前页/总页数”
 */
public interface OnBannerPositionListener {
    void getPosition(int position);
}

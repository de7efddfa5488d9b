/*
 * Banner calls this when one of its page views is clicked.
 */
package com.jd.sortationsystem.banner.listener;

/**
 * 广告条点击回调，position 从0开始，与传入的图片列表下标一致
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}

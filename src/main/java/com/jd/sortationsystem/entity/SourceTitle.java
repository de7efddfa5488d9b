package com.jd.sortationsystem.entity;

import java.io.Serializable;

/**
 * All three values are strings from the server and are not parsed here.
 */
public class SourceTitle implements Serializable {

    /**
     * 订单来源标识（animation 动画，background 背景，icon 图标， text 文字），根据渲染需要后台会返回相应的参数String，前端直接渲染。
     */
    public String title;

    /**
     * 背景色
     */
    public String backgroundColor;

    /**
     * 字体色
     */
    public String textColor;

}

package com.jd.sortationsystem.entity;

public class GetCoverEntity {
    /**
     * 启动图片下载地址
     */
    public String url;

    /**
     * JSON 说明 {skipSecond:10,url:...}
     * skipSecond 表示 跳过时间，注意 如果跳过时间为0，代表 跳过按钮还可以继续播放 否则 无法继续播放
     */
    public String desc;

    /**
     * 启动页广告投放开始时间
     */
    public long startTime;

    /**
     * 启动页广告投放结束时间
     */
    public long endTime;

    /**
     * 跳过时间（秒）
     */
    public int skipSecond;

    /**
     * 广告名称
     */
    public String name;
    /**
     * 启动图标
     */
    public String launchImg;

    /**
     * Starts false and is not among the fields described in the desc JSON.
     */
    public  boolean isDownFlag = false;

    public String id;
    public String version;
    public String shareImg;

}

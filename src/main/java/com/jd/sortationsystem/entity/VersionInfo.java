/*
 * Data holder for a version check: whether the app is newest, whether updating is forced, and the
 * newest version's number, notes, download URL and message.
 */
package com.jd.sortationsystem.entity;

public class VersionInfo {

    /**
     * 是否最新版本
     */
    public boolean newest;

    /**
     * 是否强制更新
     */
    public boolean forceUpdate;

    /**
     * 最新版本号
     */
    public String currentVersion;

    /**
     * 最新版本更新内容
     */
    public String discrible;

    /**
     * 最新apk下载地址
     */
    public String newestDownloadUrl;

    /**
     * 新版本重要更新
     */
    public String updateMessage;
}

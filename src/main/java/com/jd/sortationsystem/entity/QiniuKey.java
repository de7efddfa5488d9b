/*
 * Groups a key, a token and a URL as three plain strings for Qiniu storage.
 */
package com.jd.sortationsystem.entity;

public class QiniuKey {
    public String key;
    public String token;
    public String url;
}

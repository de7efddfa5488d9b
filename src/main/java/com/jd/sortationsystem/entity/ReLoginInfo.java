/*
 * Serializable pair of a re-login flag and the role configuration time.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;

public class ReLoginInfo implements Serializable {
    public boolean isReLogin;   // true 需要退出
    public long roleUpdateTime; // 配置时间
}

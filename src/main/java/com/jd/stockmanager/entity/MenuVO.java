package com.jd.stockmanager.entity;

import java.io.Serializable;

/**
 * One main-menu tile. code identifies the function (for example M010000 入库任务), status 10 means
 * the tile is shown, and count is the badge number.
 */
public class MenuVO implements Serializable {
    /**
     * 菜单编码
     */
    public String code;
    /**
     * 菜单名称
     */
    public String name;
    /**
     * 状态，10 为可用
     */
    public int status;
    /**
     * 角标数量
     */
    public int count;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

package com.jd.sortationsystem.entity;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * 扫描回来设备选中存储的实体类
 * 
 *
 */
public class PointListInfo implements Serializable {
    /**
     * 设备名称
     */
    public String blueName;

    /**
     * 设备mac地址
     */
    public String blueMac;

    /**
     * 设备的device
     */
    public transient BluetoothDevice device;

    /**
     * 设备选中和未选中状态
     */
    public int blueState;//0表示选中，0x01表示未选中
}

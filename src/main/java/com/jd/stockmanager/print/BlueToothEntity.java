/*
 * Plain holder for a Bluetooth device's display name and hardware address.
 */
package com.jd.stockmanager.print;

public class BlueToothEntity {

	public String name;
	public String address;

}

/*
 * Empty holder class in the common package; it declares no members.
 */
package com.jd.stockmanager.common;

public class EventConstant {
}

/*
 * Fixed set of four constants with no fields or behavior.
 */
package com.jd.sortationsystem.zxing;

public enum IntentSource {

	NATIVE_APP_INTENT,

	PRODUCT_SEARCH_LINK,

	ZXING_LINK,

	NONE
}

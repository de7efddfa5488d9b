/*
 * A DatePickerDialog whose constructors hand every argument, including the zero-based month that
 * DatePickerDialog expects, straight to the platform constructors, with or without a theme, and
 * whose stop step leaves out all of the parent's stop handling.
 */
package com.jd.stockmanager.widget;

import android.app.DatePickerDialog;
import android.content.Context;

public class MyDatePickDialog extends DatePickerDialog {

	public MyDatePickDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	public MyDatePickDialog(Context context, int theme, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);

	}

	@Override
	protected void onStop() {
		// 不调用父类的onStop
	}

}

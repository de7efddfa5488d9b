/*
 * Dialog listener that finishes one given activity when the dialog is clicked or cancelled.
 */
package com.jd.sortationsystem.zxing;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	/**
	 * Both the click and cancel callbacks end here, whichever button was pressed.
	 */
	private void run() {
		activityToFinish.finish();
	}

}

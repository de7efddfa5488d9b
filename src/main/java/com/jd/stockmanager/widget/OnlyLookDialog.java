/*
 * A read-only message dialog with a title, a message and a single OK button. The layout is
 * inflated and the views are bound in the constructor, so a caller can build the dialog and call
 * either setValue overload at once. Each setValue call fills the views, stores the listener, sets
 * cancelability and shows the dialog itself. Pressing OK runs the stored listener, if there is
 * one, and then dismisses the dialog.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.DialogOkBtnListener;

public class OnlyLookDialog extends Dialog {

	private TextView title;
	private Button okBtn;
	private DialogOkBtnListener myListener;
	private TextView msgTv;
	LinearLayout tipLayout;
	TextView freezing,refrigeration;//冷冻，冷藏

	public OnlyLookDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_look);
		assginViews();
		setListener2Views();
	}

	/**
	 * An empty or null title hides the title view entirely rather than showing a blank line. This
	 * overload leaves the button text and message gravity as they are, so values set by the other
	 * overload stay in place on the same instance.
	 */
	public void setValue(String titleText, Spanned msg, boolean cancelable,
												 DialogOkBtnListener myListener) {
		if (TextUtils.isEmpty(titleText)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(titleText);
		}
		msgTv.setText(msg);
		this.myListener = myListener;
		setCancelable(cancelable);
		show();
	}public void setValue(String titleText,String okBtnText, Spanned msg, boolean cancelable,
												 DialogOkBtnListener myListener) {
		// Unlike the shorter overload, this one left-aligns the message and replaces the OK
		// button's default text.
		if (TextUtils.isEmpty(titleText)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(titleText);
		}
		msgTv.setText(msg);
		msgTv.setGravity(Gravity.LEFT);
		this.myListener = myListener;
		setCancelable(cancelable);
		okBtn.setText(okBtnText);
		show();
	}
	private void assginViews() {
		title = findViewById(R.id.title);
		msgTv = findViewById(R.id.msgTv);
		okBtn = findViewById(R.id.okBtn);
		freezing= findViewById(R.id.freezing);
		refrigeration= findViewById(R.id.refrigeration);
		tipLayout= findViewById(R.id.freezing_layout);
		// Default button text, which only the longer setValue overload replaces.
		okBtn.setText("确定");
	}

	private void setListener2Views() {
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is optional; the dialog dismisses either way.
				if (myListener != null) {
					myListener.okBtnOnClick();
				}
				dismiss();
			}
		});
	}
}

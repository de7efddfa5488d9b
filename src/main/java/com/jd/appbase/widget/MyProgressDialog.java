/*
 * A themed dialog built from the progress_dialog layout; both setMessage overloads put text into
 * its message view and can make that view visible.
 */
package com.jd.appbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.appbase.R;

public class MyProgressDialog extends Dialog
{
	TextView messageTxt;
	
	public MyProgressDialog(Context context)
	{
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.progress_dialog);
		messageTxt = findViewById(R.id.progressMessage);
	}
	
	public void setMessage(String text)
	{
		// Null or empty text is still set, but the view's visibility is left as it was.
		if(text != null && !text.equals(""))
		{
			messageTxt.setVisibility(View.VISIBLE);
		}
		messageTxt.setText(text);
	}
	
	public void setMessage(int resId)
	{
		messageTxt.setVisibility(View.VISIBLE);
		messageTxt.setText(resId);
	}
}

/*
 * Progress dialog in the Dialog style that shows one line of text; the constructor's title is
 * applied in onCreate, and setTitle changes it afterwards.
 */
package com.telrovo.yixiubrother.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;

public class MyProgressDialog extends AlertDialog {
	
	private static final float ALPHA = 0.8f;
	private TextView tx;
	private String title;
	public MyProgressDialog(Context context, String title) {
		super(context, R.style.Dialog);
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.x = 0;
		lp.y = lp.height / 2;
		lp.alpha = ALPHA;
		// ALPHA 0.8 makes the dialog window slightly translucent, and dimAmount 0 leaves the
		// screen behind undimmed.
		lp.dimAmount = 0.0f;
		onWindowAttributesChanged(lp);
		mWindow.setBackgroundDrawableResource(R.drawable.progress_dialog_bg);
		setContentView(R.layout.dialog_progress);
		tx = (TextView) findViewById(R.id.title);
		tx.setText(title);
	}

	/**
	 * Works only after onCreate has set tx; before the dialog is first shown, tx is null.
	 */
	public void setTitle(String title) {
		tx.setText(title);
	}
}

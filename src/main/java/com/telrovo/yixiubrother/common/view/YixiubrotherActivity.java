package com.telrovo.yixiubrother.common.view;

import android.app.Activity;

/**
 * Base activity with a loading dialog that the subclass creates; the calls below do nothing until
 * it has.
 */
public class YixiubrotherActivity extends Activity {
	protected MyProgressDialog myprogressDialog;

	public void showProgressDialog() {
		if (null == myprogressDialog) {
			return;
		}
		if (!myprogressDialog.isShowing()) {
			myprogressDialog.show();
		}
	}

	public void releaseDialog() {
		if (null != myprogressDialog && myprogressDialog.isShowing()) {
			myprogressDialog.dismiss();
		}
	}
}

/*
 * Base fragment that builds a non-cancelable loading dialog once its activity exists and lets
 * subclasses show or dismiss it.
 */
package com.telrovo.yixiubrother.common.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class YixiubrotherFragment extends Fragment {
	protected MyProgressDialog myprogressDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myprogressDialog = new MyProgressDialog(this.getActivity(), "正在加载...");
		myprogressDialog.setCancelable(false);
		myprogressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing before onActivityCreated has built the dialog, and does not show it twice.
	 */
	public void showProgressDialog() {
		if (null == myprogressDialog) {
			return;
		}
		if (!myprogressDialog.isShowing()) {
			myprogressDialog.show();
		}
	}
	/**
	 * Unlike showProgressDialog this has no null check, so it must not run before
	 * onActivityCreated.
	 */
	public void releaseDialog(){
		if (myprogressDialog.isShowing()) {
			myprogressDialog.dismiss();
		}
	}
	
}

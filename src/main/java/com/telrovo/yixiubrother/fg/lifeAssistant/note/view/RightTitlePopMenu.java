/*
 * Shows the note screen's title-bar menu with two entries: the first calls exportNote and the
 * second importNote on the host activity, each after dismissing the popup. Both click handlers
 * cast the stored activity to NoteActivity, so this menu must be built with one. Each show call
 * inflates a fresh menu and replaces mTitlePopupWindow, which dismiss later closes.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

/**
 *<p><b>出现在右上角的PopWindow，点击右上角按钮出现一个菜单。</b></p>
 */
public class RightTitlePopMenu {
	private PopupWindow mTitlePopupWindow;
	private Activity mActivity;

	public RightTitlePopMenu(Activity activity) {
		super();
		this.mActivity = activity;
	}

	/**
	 * 显示右上角菜单
	 */
	public void show(View v,LayoutInflater inflater) {
		// While the activity is finishing nothing is inflated or shown, and mTitlePopupWindow
		// keeps its previous value.
		if (!mActivity.isFinishing()) {
			ViewGroup menuViews = (ViewGroup) inflater.inflate(
					R.layout.lay_title_right_pop, null, true);
			LinearLayout layExport = (LinearLayout) menuViews
					.findViewById(R.id.lay_pop_menu_firstitem);
			layExport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YixiubrotherLog.d("exportNote");
					dismiss();
					((NoteActivity) mActivity).exportNote();
				}
			});

			LinearLayout layImport = (LinearLayout) menuViews
					.findViewById(R.id.lay_pop_menu_seconditem);
			layImport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					((NoteActivity) mActivity).importNote();
				}
			});
			
			mTitlePopupWindow = createPopuWindow(menuViews, false);
			// Placed at the window's top-right corner, 150 pixels down; v serves as the anchor
			// that identifies the window.
			mTitlePopupWindow.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, 0, 150);
			mTitlePopupWindow.update();
		}

	}

	/**
	 * Does nothing before the first show or when the popup is already closed.
	 */
	public void dismiss() {
		if (mTitlePopupWindow != null && mTitlePopupWindow.isShowing()) {
			mTitlePopupWindow.dismiss();
		}
	}

	/**
	 * 创建Popu Window
	 * @param contentView 内容布局 
	 * @param canTouchOutSide 点击外围部分是否可消失
	 */
	public PopupWindow createPopuWindow(View contentView,
			boolean canTouchOutSide) {
		PopupWindow popupWindow = new PopupWindow();
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setContentView(contentView);
		// The flag only sets focusability; show passes false, so this popup does not take focus.
		popupWindow.setFocusable(canTouchOutSide);
		// Gives the popup a background drawable; an empty BitmapDrawable draws nothing, so only
		// the menu layout is visible.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		return popupWindow;
	}
	
}

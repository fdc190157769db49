package com.telrovo.yixiubrother.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a left menu, a right pane and the centre page. The centre fills the view; opening a side
 * pane shows it and moves the centre aside by the pane's width, so the pane is uncovered.
 */
public class SlidingMenu extends ViewGroup {
	/** A side pane takes this share of the width. */
	private static final float SIDE_WIDTH_RATIO = 0.75f;

	private View mLeftView;
	private View mRightView;
	private View mCenterView;
	private boolean isLeftShowing = false;
	private boolean isRightShowing = false;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The side panes lie under the centre and stay hidden until they are opened.
	 */
	public void setLeftView(View view) {
		mLeftView = view;
		mLeftView.setVisibility(View.GONE);
		addView(mLeftView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setRightView(View view) {
		mRightView = view;
		mRightView.setVisibility(View.GONE);
		addView(mRightView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(mCenterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Opens the left menu when it is closed, closes it when it is open.
	 */
	public void showLeftView() {
		if (isLeftShowing) {
			isLeftShowing = false;
			mLeftView.setVisibility(View.GONE);
		} else {
			if (isRightShowing) {
				isRightShowing = false;
				mRightView.setVisibility(View.GONE);
			}
			isLeftShowing = true;
			mLeftView.setVisibility(View.VISIBLE);
		}
		requestLayout();
	}

	/**
	 * Opens the right pane when it is closed, closes it when it is open.
	 */
	public void showRightView() {
		if (isRightShowing) {
			isRightShowing = false;
			mRightView.setVisibility(View.GONE);
		} else {
			if (isLeftShowing) {
				isLeftShowing = false;
				mLeftView.setVisibility(View.GONE);
			}
			isRightShowing = true;
			mRightView.setVisibility(View.VISIBLE);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		int sideWidthSpec = MeasureSpec.makeMeasureSpec((int) (width * SIDE_WIDTH_RATIO), MeasureSpec.EXACTLY);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(child == mCenterView ? widthSpec : sideWidthSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mLeftView != null) {
			mLeftView.layout(0, 0, mLeftView.getMeasuredWidth(), height);
		}
		if (mRightView != null) {
			mRightView.layout(width - mRightView.getMeasuredWidth(), 0, width, height);
		}
		if (mCenterView != null) {
			int offset = 0;
			if (isLeftShowing) {
				offset = mLeftView.getMeasuredWidth();
			} else if (isRightShowing) {
				offset = -mRightView.getMeasuredWidth();
			}
			mCenterView.layout(offset, 0, offset + width, height);
		}
	}
}

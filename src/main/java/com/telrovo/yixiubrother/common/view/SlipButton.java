package com.telrovo.yixiubrother.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a track with a knob, drawn green with the knob on the right when on and grey
 * with the knob on the left when off. A tap flips it and tells the listener.
 */
public class SlipButton extends View {
	private static final int COLOR_ON = 0xFF4CAF50;
	private static final int COLOR_OFF = 0xFFBDBDBD;
	private static final int COLOR_KNOB = 0xFFFFFFFF;

	private boolean NowChoose = false;
	private OnChangedListener ChgLsn;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		setClickable(true);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		paint.setColor(NowChoose ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(COLOR_KNOB);
		float radius = h / 2 - 2;
		canvas.drawCircle(NowChoose ? w - h / 2 : h / 2, h / 2, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		NowChoose = !NowChoose;
		invalidate();
		if (ChgLsn != null) {
			ChgLsn.OnChanged(NowChoose);
		}
		return super.performClick();
	}

	/**
	 * Sets the state without telling the listener.
	 */
	public void setCheck(boolean isChecked) {
		NowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		ChgLsn = l;
	}

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}
}

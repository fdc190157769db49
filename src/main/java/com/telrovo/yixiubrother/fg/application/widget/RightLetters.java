/*
 * Draws the A to Z and # index in equal bands down the view and reports the band a finger presses
 * or slides onto. onTouchEvent maps the touch to a band, stores it in choose so that onDraw
 * colours that letter, and calls the listener. Lifting the finger clears the highlight.
 */
package com.telrovo.yixiubrother.fg.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右边的字母索引栏，按下或滑过某个字母时通知它在lettersArray中的位置
 */
public class RightLetters extends View {

	public static String[] lettersArray = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnLetterChangeListener onLetterChangeListener;
	private Paint paint = new Paint();
	private int choose = -1;// 当前按下的字母

	public RightLetters(Context context) {
		super(context);
	}

	public RightLetters(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightLetters(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal share of the height. On a 540-pixel view each of the 27 bands
		// is 20 pixels, the text is 14 pixels high and its baseline sits 16 pixels into the band.
		float singleHeight = (float) getHeight() / lettersArray.length;
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 0.7f);
		for (int i = 0; i < lettersArray.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			float xPos = (getWidth() - paint.measureText(lettersArray[i])) / 2;
			float yPos = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(lettersArray[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At y = 270 on a 540-pixel view the index is 13, the letter N. A touch below the view
		// gives an index past the end of the array, which the check below skips.
		int index = (int) (event.getY() / getHeight() * lettersArray.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 滑动时只在换到另一个字母时通知
			if (index != choose && index >= 0 && index < lettersArray.length) {
				choose = index;
				if (onLetterChangeListener != null) {
					onLetterChangeListener.onLetterChange(index);
				}
				invalidate();
			}
			break;
		default:
			// Any other action, such as UP or CANCEL, clears the highlight without calling the
			// listener.
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
		this.onLetterChangeListener = onLetterChangeListener;
	}

	public interface OnLetterChangeListener {
		public void onLetterChange(int index);
	}
}

/*
 * Draws the letters from getLetters in equal-height cells down the view and maps touches to those
 * cells. dispatchTouchEvent turns a touch's y into a cell index. When the index changes to a valid
 * letter, it records it in mChoose, calls the listener and shows the letter in the optional
 * TextView. Lifting or cancelling clears the choice and hides that TextView. onDraw highlights the
 * mChoose letter, and a subclass can override getLetters to show another column.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of index letters: touching or sliding over it reports the letter under the finger,
 * shows it in the given TextView and highlights it, until the finger lifts.
 */
public class SideBar extends View {

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	/**
	 * -1 means no letter is chosen; otherwise it is an index into getLetters().
	 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The letters shown, top to bottom. */
	protected String[] getLetters() {
		return LETTERS;
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] letters = getLetters();
		if (letters == null || letters.length == 0) {
			return;
		}
		// A 540 px bar with 27 letters gives 20 px cells; the text size is 70% of the cell or 60%
		// of the width, whichever is smaller.
		float cell = (float) getHeight() / letters.length;
		mPaint.setTextSize(Math.min(cell * 0.7f, getWidth() * 0.6f));
		for (int i = 0; i < letters.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			mPaint.setFakeBoldText(i == mChoose);
			float x = (getWidth() - mPaint.measureText(letters[i])) / 2;
			// The baseline three quarters down the cell puts the letter roughly in its middle.
			canvas.drawText(letters[i], x, cell * i + cell * 0.75f, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		String[] letters = getLetters();
		// Uses the same cell arithmetic as onDraw: y 250 in a 540 px bar gives 250 / 540 * 27 =
		// 12, the letter M. Touches far enough above or below the bar give out-of-range indexes,
		// which are ignored.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != mChoose && index >= 0 && index < letters.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(letters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Consumes every event so the bar keeps the whole gesture.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}

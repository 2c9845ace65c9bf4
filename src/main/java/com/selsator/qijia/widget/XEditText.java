/*
 * An EditText that turns taps on its left or right compound drawable into listener callbacks. On
 * ACTION_UP, onTouchEvent first checks whether the touch x lies within the right drawable's width
 * from the right edge, then within the left drawable's width from the left edge. On a match it
 * calls the listener and consumes the event; otherwise the text field handles the touch normally.
 */
package com.selsator.qijia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class XEditText extends EditText {

	public XEditText(Context context) {
		super(context);

	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Indexes into the four-element array from getCompoundDrawables, ordered left, top, right,
	 * bottom.
	 */
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;

	private DrawableLeftListener mLeftListener;
	private DrawableRightListener mRightListener;

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The right region is tested only when a right listener is set, and before the left
			// one, so it wins if both regions overlap.
			if (mRightListener != null) {
				Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
				// getX is relative to this view, so the hit test compares it against the view's
				// own width.
				if (drawableRight != null
						&& event.getX() >= (getWidth() - drawableRight
								.getBounds().width())) {
					mRightListener.onDrawableRightClick(XEditText.this);
					return true;
				}
			}
			if (mLeftListener != null) {
				Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
				// The hit region counts from x 0 and ignores padding, e.g. a 48 px wide drawable
				// matches taps at x 0 through 48.
				if (drawableLeft != null
						&& event.getX() <= (drawableLeft
								.getBounds().width())) {
					mLeftListener.onDrawableLeftClick(XEditText.this);
					return true;
				}
			}
			break;
		}
		// Every other action and any release outside both drawables goes to EditText's own
		// handling.
		return super.onTouchEvent(event);
	}

	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	public interface DrawableLeftListener {
		public void onDrawableLeftClick(View view);
	}

}

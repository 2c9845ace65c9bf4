/*
 * Tracks a swipe that starts within 24 dp of the left edge. onInterceptTouchEvent records the down
 * point and takes the gesture once the finger moves right past the touch slop and more sideways
 * than up or down. onTouchEvent then shifts the page by the finger's x distance, never below 0.
 * Released past a third of the width, the page animates off to the right and the listener is
 * called when that ends; otherwise it animates back to 0.
 */
package com.selsator.qijia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a page's view and lets it be dragged right from the left edge of the screen; let go
 * past a third of the width, the page slides out and OnBackTofinish is told, otherwise it slides
 * back.
 */
public class SwipeBackLayout extends FrameLayout {

	private View mContent;
	private OnBackTofinish mOnBackTofinish;
	private final int mTouchSlop;
	/**
	 * Width of the left strip, 24 dp, in which a down event can start a swipe.
	 */
	private final int mEdge;
	private float mDownX, mDownY;
	private boolean mFromEdge, mDragging;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mEdge = (int) (24 * getResources().getDisplayMetrics().density);
	}

	/** Makes view this layout's page, filling it. */
	public void attachToView(View view) {
		mContent = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnBackTofinish(OnBackTofinish onBackTofinish) {
		mOnBackTofinish = onBackTofinish;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Also false when no page is attached, which keeps onTouchEvent away from a null
			// mContent.
			mFromEdge = mContent != null && mDownX <= mEdge;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Sideways must dominate: 30 px right and 10 px down is taken, while 30 px right and
			// 40 px down is left to the children.
			if (mFromEdge && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that did not begin at the edge are not consumed here.
		if (!mFromEdge) {
			return false;
		}
		// Clamped at zero, so dragging left of the start point cannot move the page left.
		float dx = Math.max(0, ev.getX() - mDownX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dx > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				mContent.setTranslationX(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On a 1080 px wide layout the page must be released more than 360 px to the right.
			if (mDragging && dx > getWidth() / 3f) {
				mContent.animate().translationX(getWidth()).setDuration(200)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								// Clears the listener so a later animation on this view does not
								// call back again.
								mContent.animate().setListener(null);
								if (mOnBackTofinish != null) {
									mOnBackTofinish.onBackTofinish();
								}
							}
						}).start();
			} else {
				// setListener(null) drops any listener left from an earlier slide-out.
				mContent.animate().translationX(0).setDuration(200).setListener(null).start();
			}
			mDragging = false;
			break;
		}
		return true;
	}

	public interface OnBackTofinish {
		void onBackTofinish();
	}
}

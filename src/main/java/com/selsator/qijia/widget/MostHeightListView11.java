/*
 * ListView whose header image stretches under an overscroll pull. setParallaxImageView and then
 * setViewsBounds, once the image is laid out, record its rest and maximum heights; until both are
 * set the list behaves as a plain ListView. overScrollBy grows the image by half of each downward
 * overscroll step, and onTouchEvent animates it back to rest when the finger lifts or the gesture
 * is cancelled.
 */
package com.selsator.qijia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose header image stretches when the list is pulled down at its top, up to the
 * height set by setViewsBounds, and springs back when released.
 */
public class MostHeightListView11 extends ListView {

	private ImageView mImageView;
	/**
	 * Stays -1 until setViewsBounds succeeds; both stretch paths require it to be above zero.
	 */
	private int mImageHeight = -1;
	private int mMaxHeight;

	public MostHeightListView11(Context context) {
		super(context);
	}

	public MostHeightListView11(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MostHeightListView11(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParallaxImageView(ImageView imageView) {
		mImageView = imageView;
	}

	/** Takes the image's current height as its rest height; it may grow to zoomRatio times that. */
	public void setViewsBounds(double zoomRatio) {
		// Does nothing while the image has no measured height, for example before its first
		// layout, so it must be called after layout. A zoomRatio of 1.5 on a 200 px image allows
		// up to 300 px.
		if (mImageView != null && mImageView.getHeight() > 0) {
			mImageHeight = mImageView.getHeight();
			mMaxHeight = (int) (mImageHeight * zoomRatio);
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		if (mImageView != null && mImageHeight > 0 && isTouchEvent && deltaY < 0) {
			ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
			// deltaY is negative when pulling down, so subtracting half of it grows the image: at
			// 200 px a step of -20 gives 210, capped at mMaxHeight.
			int height = Math.min(mMaxHeight, mImageView.getHeight() - deltaY / 2);
			if (height != lp.height) {
				lp.height = height;
				mImageView.setLayoutParams(lp);
			}
			// The superclass's overscroll handling is skipped while the image takes the pull.
			return true;
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mImageView != null && mImageHeight > 0 && mImageView.getHeight() > mImageHeight) {
			// Runs from the stretched height back to the rest height over 300 ms, setting the
			// layout height each frame; the event still goes on to the ListView afterwards.
			ValueAnimator animator = ValueAnimator.ofInt(mImageView.getHeight(), mImageHeight);
			animator.setDuration(300);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
					lp.height = (Integer) animation.getAnimatedValue();
					mImageView.setLayoutParams(lp);
				}
			});
			animator.start();
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * Runs a pull gesture on the first child from the layout. onInterceptTouchEvent takes over a
 * vertical drag past the touch slop when the content allows that direction. onTouchEvent then
 * moves content, header and footer together through setOffset, and letting go past mTrigger starts
 * a refresh or load and tells the listener. mState holds what is running and mFinished which
 * result is still on screen. refreshFinish moves the one into the other, and 800 ms later a posted
 * task clears the result and slides everything back. While a refresh or load runs, drags change
 * nothing.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds one content view (from the layout) that can be pulled down to refresh or pulled up to
 * load more; the content decides through Pullable when a pull may start, or, when it is not a
 * Pullable, by whether it is scrolled to its top or bottom. refreshFinish ends either one.
 */
public class PullToRefreshLayout extends FrameLayout {

	private static final int SUCCEED = 0;

	private static final int STATE_IDLE = 0;
	private static final int STATE_REFRESHING = 1;
	private static final int STATE_LOADING = 2;

	private OnRefreshListener mListener;
	private View mContent;
	private final LinearLayout mHeader;
	private final TextView mHeaderText;
	private final ProgressBar mHeaderProgress;
	private final LinearLayout mFooter;
	private final TextView mFooterText;
	private final ProgressBar mFooterProgress;
	/**
	 * 60 dp: the height of the header and footer, and how far the content must be pulled to
	 * trigger.
	 */
	private final int mTrigger;
	private final int mTouchSlop;

	private int mState = STATE_IDLE;
	/** The refresh or load whose result still shows. */
	private int mFinished = STATE_IDLE;
	/** Above zero while pulled down, below zero while pulled up. */
	private float mOffset;
	/**
	 * mDownY is where the touch began and is used for the slop test; mLastY is the previous move
	 * and gives each incremental offset.
	 */
	private float mDownY, mLastY;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderText = new TextView(context);
		mHeader = bar(context, mHeaderProgress, mHeaderText);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterText = new TextView(context);
		mFooter = bar(context, mFooterProgress, mFooterText);
	}

	private LinearLayout bar(Context context, ProgressBar progress, TextView text) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		progress.setVisibility(View.GONE);
		text.setTextColor(Color.GRAY);
		// A sixth of the trigger, 10 dp, separates text from spinner; this relies on mTrigger
		// being set before bar is called in the constructor.
		text.setPadding(mTrigger / 6, 0, 0, 0);
		bar.addView(progress);
		bar.addView(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child is the content; header and footer are added after it, so they draw above
		// it.
		mContent = getChildAt(0);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, Gravity.TOP));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, Gravity.BOTTOM));
		// Offset 0 puts the header one trigger height above the top and the footer one below the
		// bottom, out of sight.
		setOffset(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Ends the running refresh or load: 0 shows success, any other value failure. Called again
	 * while the result still shows, it replaces the result.
	 */
	public void refreshFinish(int refreshResult) {
		// Only a running refresh or load becomes mFinished and posts the reset. When idle, the
		// call only rewrites the text of a result still shown; with no result showing it does
		// nothing.
		if (mState != STATE_IDLE) {
			mFinished = mState;
			mState = STATE_IDLE;
			mHeaderProgress.setVisibility(View.GONE);
			mFooterProgress.setVisibility(View.GONE);
			// One task per finished run. If a new refresh has started by the time it fires, it
			// clears the old result but leaves the content where it is.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mFinished = STATE_IDLE;
					if (mState == STATE_IDLE) {
						setOffset(0);
					}
				}
			}, 800);
		}
		if (mFinished == STATE_REFRESHING) {
			mHeaderText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		} else if (mFinished == STATE_LOADING) {
			mFooterText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		}
	}

	private boolean canPullDown() {
		if (mContent instanceof Pullable) {
			return ((Pullable) mContent).canPullDown();
		}
		// Without Pullable, pulling down is allowed when the content cannot scroll further up;
		// with no content it is never allowed.
		return mContent != null && !mContent.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (mContent instanceof Pullable) {
			return ((Pullable) mContent).canPullUp();
		}
		return mContent != null && !mContent.canScrollVertically(1);
	}

	private void setOffset(float offset) {
		mOffset = offset;
		if (mContent != null) {
			mContent.setTranslationY(offset);
		}
		// The header rides just above the content and the footer just below. At offset 60 dp the
		// header's translation is 0, fully in view.
		mHeader.setTranslationY(offset - mTrigger);
		mFooter.setTranslationY(offset + mTrigger);
		// Hint texts change only while idle with no result showing, so running and result texts
		// are not overwritten. At exactly mTrigger the release hint shows, matching the >= test on
		// release.
		if (mState == STATE_IDLE && mFinished == STATE_IDLE && offset > 0) {
			mHeaderText.setText(offset >= mTrigger ? "释放立即刷新" : "下拉刷新");
		} else if (mState == STATE_IDLE && mFinished == STATE_IDLE && offset < 0) {
			mFooterText.setText(-offset >= mTrigger ? "释放立即加载" : "上拉加载更多");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// Takes over only while idle, after the finger passes the slop, in a direction the
			// content allows. Resetting mLastY here keeps the slop distance from jumping the
			// content.
			if (mState == STATE_IDLE && Math.abs(dy) > mTouchSlop
					&& ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
				mLastY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_IDLE) {
				// The content follows the finger at half its pace.
				float offset = mOffset + (ev.getY() - mLastY) / 2;
				// An offset in a direction the content now forbids is clamped to 0.
				if ((offset > 0 && !canPullDown()) || (offset < 0 && !canPullUp())) {
					offset = 0;
				}
				setOffset(offset);
			}
			// Updated even while a refresh runs, so later moves count from the current finger
			// position.
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Positive and negative offsets exclude each other, so at most one of these starts.
			// Below the trigger the content slides back; once started, it stays parked at plus or
			// minus mTrigger until refreshFinish.
			if (mState == STATE_IDLE && mOffset >= mTrigger) {
				mState = STATE_REFRESHING;
				mHeaderText.setText("正在刷新...");
				mHeaderProgress.setVisibility(View.VISIBLE);
				setOffset(mTrigger);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (mState == STATE_IDLE && -mOffset >= mTrigger) {
				mState = STATE_LOADING;
				mFooterText.setText("正在加载...");
				mFooterProgress.setVisibility(View.VISIBLE);
				setOffset(-mTrigger);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (mState == STATE_IDLE) {
				setOffset(0);
			}
			return true;
		}
		// Returns true for every action, including a down no child took, so this layout keeps
		// getting the rest of the gesture.
		return true;
	}

	public interface OnRefreshListener {
		/** Pulled down past the trigger: reload, then call refreshFinish. */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** Pulled up past the trigger: load more, then call refreshFinish. */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}

package com.selsator.qijia.widget.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh and pull-up-to-load-more. Its refresh header is always the
 * first row (position 0) and its load-more footer the last one.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Pulled distance is divided by this, so the header follows the finger at a slower pace. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;

	private FrameLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mFooterPull;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	private float mLastY = -1;
	private int mTotalItemCount;
	private ValueAnimator mHeaderAnimator;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);
		mHeaderHeight = dp(60);

		mHeaderView = new FrameLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint = new TextView(context);
		mHeaderHint.setPadding(dp(8), 0, 0, 0);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(mHeaderHint);
		mHeaderView.addView(mHeaderContent, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.BOTTOM));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, dp(12), 0, dp(12));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint = new TextView(context);
		mFooterHint.setPadding(dp(8), 0, 0, 0);
		mFooterView.addView(mFooterProgress);
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		updateHeaderHint(false);
		setPullLoadEnable(false);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, just before the first adapter, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** Turns pull-down refresh on or off; while off the header never opens. */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** Turns load-more on or off; while off the footer row is empty. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterView.setPadding(0, 0, 0, 0);
			mFooterHint.setVisibility(View.GONE);
			mFooterProgress.setVisibility(View.GONE);
		} else {
			mFooterView.setPadding(0, dp(12), 0, dp(12));
			mFooterHint.setVisibility(View.VISIBLE);
			updateFooterHint();
		}
	}

	/** Ends a refresh started by pulling down and closes the header. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			updateHeaderHint(false);
			resetHeaderHeight();
		}
	}

	/** Ends a load started by pulling up or tapping the footer. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooterHint();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void updateHeaderHint(boolean ready) {
		if (mPullRefreshing) {
			mHeaderHint.setText("正在刷新...");
		} else {
			mHeaderHint.setText(ready ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void updateFooterHint() {
		if (mPullLoading) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText("正在加载...");
		} else {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(mFooterPull > mHeaderHeight / 2 ? "松开载入更多" : "查看更多");
		}
	}

	private void resetHeaderHeight() {
		int from = getHeaderHeight();
		int to = mPullRefreshing ? mHeaderHeight : 0;
		if (mPullRefreshing && from < mHeaderHeight) {
			return;
		}
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		mHeaderAnimator = ValueAnimator.ofInt(from, to);
		mHeaderAnimator.setDuration(300);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		updateHeaderHint(false);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterPull = 0;
		updateFooterHint();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				if (mHeaderAnimator != null) {
					mHeaderAnimator.cancel();
				}
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					updateHeaderHint(getHeaderHeight() > mHeaderHeight);
				}
				setSelection(0);
				invokeOnScrolling();
				return true;
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				mFooterPull = Math.max(0, (int) (mFooterPull - deltaY / OFFSET_RADIO));
				updateFooterHint();
				invokeOnScrolling();
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (mFooterPull > 0) {
				if (mFooterPull > mHeaderHeight / 2) {
					startLoadMore();
				} else {
					mFooterPull = 0;
					updateFooterHint();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** Told when the list is pulled, besides the usual scroll callbacks. */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/** Receives the refresh and load-more requests. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}

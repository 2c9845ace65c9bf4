/*
 * Extends the pull-to-refresh list so that each row is a SwipeRow: the row's button strip sits
 * just past its right edge and comes into view when the row is scrolled horizontally. setAdapter
 * wraps the caller's adapter in SwipeMenuAdapter, which builds new rows or reuses old ones and
 * asks the creator for a menu only when it makes a new row. Touch handling is a small state
 * machine shared by onInterceptTouchEvent and onTouchEvent, which track the touched row and the
 * one open row. dispatchDraw then paints the current section's header over the top of the list,
 * using a separate row view.
 */
package com.selsator.qijia.widget.xswipelistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.galdatix.qijia.R;

import java.util.List;

/**
 * The pull-to-refresh XListView whose rows open a menu of buttons when swiped left. The menu
 * comes from the SwipeMenuCreator; a tap on a button reports the row's adapter position and the
 * button's index. setPositions gives the first row of each section: the header of the section
 * that is at the top of the list stays pinned there.
 */
public class XListView extends com.selsator.qijia.widget.xlistview.XListView {

	/**
	 * STATE_NONE means no gesture has been claimed yet; STATE_SWIPE means the list owns the
	 * gesture and scrolls mTouchRow; STATE_CLOSING means the down event only closed the open row,
	 * so the rest of that gesture is swallowed.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_SWIPE = 1;
	private static final int STATE_CLOSING = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * The caller's adapter, unwrapped; dispatchDraw asks it for the first row of the pinned
	 * section.
	 */
	private ListAdapter mInnerAdapter;
	private List<Integer> mPositions;
	/**
	 * Passed back as the convertView on each draw so the adapter may reuse it; it is never added
	 * to the list as a child.
	 */
	private View mPinnedRow;

	private int mTouchSlop;
	private int mState = STATE_NONE;
	private float mDownX, mDownY;
	/**
	 * The touched row's scrollX at the down event, so a drag on a row that is already open
	 * continues from its open offset.
	 */
	private int mDownScroll;
	/**
	 * mOpenRow is the row last animated open; it is cleared when that row closes or is reused for
	 * another position.
	 */
	private SwipeRow mTouchRow, mOpenRow;

	public XListView(Context context) {
		super(context);
		// Horizontal travel must pass this system slop before a drag counts as a swipe.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	/** The adapter positions at which a section starts, in any order. */
	public void setPositions(List<Integer> positions) {
		mPositions = positions;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mInnerAdapter = adapter;
		// The open row is forgotten so that a row from the previous adapter is not closed on the
		// next touch.
		mOpenRow = null;
		// A null adapter is passed on as null instead of being wrapped.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	private void onMenuItemClick(SwipeRow row, int index) {
		// The listener's return value decides: false, or no listener at all, animates the row
		// shut; true leaves it open.
		boolean keepOpen = false;
		if (mOnMenuItemClickListener != null) {
			keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		}
		if (!keepOpen) {
			smoothScrollRow(row, 0);
		}
	}

	/**
	 * Starts a 200 ms animation of the row's scrollX to x and updates mOpenRow right away, not
	 * when the animation ends. An x of 0 clears mOpenRow only if it is this row; any positive x
	 * makes this row the open one.
	 */
	private void smoothScrollRow(SwipeRow row, int x) {
		ObjectAnimator.ofInt(row, "scrollX", x).setDuration(200).start();
		if (x == 0 && mOpenRow == row) {
			mOpenRow = null;
		} else if (x > 0) {
			mOpenRow = row;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// At the down event the touched row and its current scroll are recorded. Returning true
		// takes the gesture from the children, so onTouchEvent receives the rest of it.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mState = STATE_NONE;
			// pointToPosition gives a list-wide position, and subtracting the first visible
			// position turns it into a child index. A miss (-1) or a header view gives null or a
			// view that is not a SwipeRow, which leaves mTouchRow null.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY)
					- getFirstVisiblePosition());
			mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
			mDownScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			// A touch anywhere but on the open row only closes that row.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				smoothScrollRow(mOpenRow, 0);
				// STATE_CLOSING makes onTouchEvent swallow every event until the up or cancel, so
				// this tap neither clicks nor scrolls.
				mState = STATE_CLOSING;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that passes isHorizontalSwipe is intercepted, so the child under the finger
			// receives a cancel.
			if (isHorizontalSwipe(ev)) {
				mState = STATE_SWIPE;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// True only while no state is chosen, on a row whose measured menu is wider than 0, once
		// horizontal travel passes the slop and is larger than vertical travel. For example, with
		// a slop of 16, dx 20 and dy 5 is a swipe, but dx 20 and dy 25 is not.
		return mState == STATE_NONE && mTouchRow != null && mTouchRow.menuWidth() > 0
				&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// While closing, every event is consumed, and the state resets only at the end of the
		// gesture.
		if (mState == STATE_CLOSING) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mState = STATE_NONE;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			mState = STATE_SWIPE;
			// When the swipe is found here and not in the intercept, the list itself was handling
			// the drag. A copy of the event, sent as a cancel, ends that handling before the row
			// takes over; the copy is recycled after use.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mState == STATE_SWIPE) {
			// The row follows the finger from its scroll at the down event, and dragging left
			// makes scrollX larger. For example, with mDownScroll 0, moving the finger from x 300
			// to 180 gives 120, which is then clamped to the range from 0 to menuWidth.
			int x = (int) (mDownScroll - (ev.getX() - mDownX));
			x = Math.max(0, Math.min(x, mTouchRow.menuWidth()));
			if (action == MotionEvent.ACTION_MOVE) {
				mTouchRow.scrollTo(x, 0);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// On release the row snaps open if more than half of the menu shows. With a 200 px
				// menu, 120 opens it fully and 100 closes it.
				smoothScrollRow(mTouchRow, x > mTouchRow.menuWidth() / 2 ? mTouchRow.menuWidth() : 0);
				mState = STATE_NONE;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the children, so it lies over them.
		super.dispatchDraw(canvas);
		if (mPositions == null || mPositions.isEmpty() || mInnerAdapter == null) {
			return;
		}
		// first is the top row's index in the inner adapter; the list's header views make it
		// negative, and then nothing is pinned.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= mInnerAdapter.getCount()) {
			return;
		}
		// One pass finds section, the largest start at or before first, and next, the smallest
		// start after it. For example, positions [0, 5, 12] with first 7 give section 5 and next
		// 12; first 12 gives section 12 and next -1.
		int section = -1, next = -1;
		for (int p : mPositions) {
			if (p <= first && p > section) {
				section = p;
			}
			if (p > first && (next == -1 || p < next)) {
				next = p;
			}
		}
		// A top row that comes before every listed start has no section header to pin.
		if (section < 0) {
			return;
		}
		// The section's first row is rendered outside the list through the caller's adapter; only
		// its R.id.pinyin_layout part is drawn, and only when that part is visible in the row.
		mPinnedRow = mInnerAdapter.getView(section, mPinnedRow, this);
		View header = mPinnedRow.findViewById(R.id.pinyin_layout);
		if (header == null || header.getVisibility() != View.VISIBLE) {
			return;
		}
		// The row is measured at the list's width with a free height and laid out at the origin,
		// so the header's own top and height are known.
		mPinnedRow.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinnedRow.layout(0, 0, mPinnedRow.getMeasuredWidth(), mPinnedRow.getMeasuredHeight());
		int headerHeight = header.getHeight();
		int offset = 0;
		// The next section's row pushes the pinned header up as it reaches the top.
		View nextChild = next < 0 ? null : getChildAt(next + getHeaderViewsCount() - getFirstVisiblePosition());
		if (nextChild != null && nextChild.getTop() < headerHeight) {
			// For example, with a header height of 40 and the next row's top at 25, the offset is
			// -15, so 15 px of the header slide above the list.
			offset = nextChild.getTop() - headerHeight;
		}
		// Shifts by the offset, clips to one header height, then moves the row so its header part
		// lands at the clip's origin; the rest of the row is clipped away.
		canvas.save();
		canvas.translate(0, offset);
		canvas.clipRect(0, 0, getWidth(), headerHeight);
		canvas.translate(-header.getLeft(), -header.getTop());
		mPinnedRow.draw(canvas);
		canvas.restore();
	}

	/**
	 * position is the value that SwipeMenuAdapter.getView last received for the row, menu is the
	 * row's own SwipeMenu, and index is the button's place in menu order.
	 */
	public interface OnMenuItemClickListener {
		/** Returns true to keep the menu open after the tap. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** A list row: the adapter's view with the menu laid out just right of it. */
	private class SwipeRow extends FrameLayout {
		/**
		 * The adapter's current view, inserted at index 0 so it comes before menuView among the
		 * children.
		 */
		View content;
		final LinearLayout menuView;
		final SwipeMenu menu;
		/**
		 * Rewritten on every getView, so a click reports the row's current position after the row
		 * is recycled.
		 */
		int position;

		SwipeRow(Context context, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			menuView = new LinearLayout(context);
			List<SwipeMenuItem> items = menu.getMenuItems();
			// Each item becomes an ImageView with the item's fixed width and the strip's full
			// height, in list order; a weight of 0 keeps the widths as set.
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				ImageView button = new ImageView(context);
				button.setScaleType(ImageView.ScaleType.CENTER);
				if (item.getIcon() != 0) {
					button.setImageResource(item.getIcon());
				}
				if (item.getBackground() != 0) {
					button.setBackgroundResource(item.getBackground());
				}
				// Copied to a final local so that each listener reports its own button's index.
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClick(SwipeRow.this, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT, 0));
			}
			addView(menuView);
		}

		void setContent(View view) {
			// The content is swapped only when the adapter returned a different view; if it reused
			// the old content, nothing is removed or added again.
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		/**
		 * The measured total of the button widths; it is 0 before the first measure or when there
		 * are no items, and isHorizontalSwipe treats 0 as not swipeable.
		 */
		int menuWidth() {
			return menuView.getMeasuredWidth();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The row takes the full width and the content's height, so setContent must have run
			// before the first measure. The menu is measured with no width limit, so it takes the
			// total of its buttons, and exactly as tall as the content.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int width = right - left;
			content.layout(0, 0, width, bottom - top);
			// The menu lies just past the right edge; scrolling the row by up to menuWidth brings
			// it into view.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), bottom - top);
		}
	}

	/** Wraps each row of the given adapter in a SwipeRow with a menu made by the creator. */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			// A recycled SwipeRow keeps the menu made for it earlier; the creator runs only for
			// new rows, so a menu cannot depend on the position.
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				// A recycled row is shown closed, and if it was the open row it no longer counts
				// as one.
				row.scrollTo(0, 0);
				if (mOpenRow == row) {
					mOpenRow = null;
				}
				// The inner adapter receives the row's old content as its convertView.
				row.setContent(mAdapter.getView(position, row.content, parent));
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(getContext(), menu);
				row.setContent(mAdapter.getView(position, null, parent));
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		/**
		 * This and every method below delegate unchanged, so counts, ids, enabled state and view
		 * types all come from the inner adapter.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}

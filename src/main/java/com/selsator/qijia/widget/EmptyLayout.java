package com.selsator.qijia.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a loading, empty or error view in place of a list while the list has no rows. The views
 * are plain ones unless a layout is given for them; the empty and error views can carry a button.
 */
public class EmptyLayout {

	private final Context mContext;
	private final AdapterView mListView;
	private final FrameLayout mContainer;
	private final LinearLayout mEmptyView;
	private final LinearLayout mErrorView;
	private final FrameLayout mLoadingView;
	private final Button mEmptyButton;
	private final Button mErrorButton;

	/**
	 * The list should already sit in a parent; with no parent the container is built but never
	 * added anywhere, so nothing it holds can show.
	 */
	public EmptyLayout(Context context, AdapterView listView) {
		mContext = context;
		mListView = listView;
		mContainer = new FrameLayout(context);
		mLoadingView = new FrameLayout(context);
		mLoadingView.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mEmptyButton = new Button(context);
		mEmptyButton.setText("刷新");
		mEmptyView = box(message("暂无数据"), mEmptyButton);
		mErrorButton = new Button(context);
		mErrorButton.setText("重新加载");
		mErrorView = box(message("加载失败"), mErrorButton);
		// Both buttons start hidden, so callers that only want a message need do nothing more;
		// listeners can be set whether or not a button is shown.
		setShowEmptyButton(false);
		setShowErrorButton(false);
		mContainer.addView(mLoadingView, matchParent());
		mContainer.addView(mEmptyView, matchParent());
		mContainer.addView(mErrorView, matchParent());
		// Kept gone until the list takes it as its empty view, so it covers nothing and takes no
		// space before the first show call.
		mContainer.setVisibility(View.GONE);
		// The container takes the list's place in its parent; the list shows it while empty.
		ViewGroup parent = (ViewGroup) listView.getParent();
		if (parent != null) {
			// Index + 1 puts the container directly after the list, and the list's own layout
			// params give it the same size and placement rules; a list at index 2 puts the
			// container at 3.
			parent.addView(mContainer, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
		}
	}

	private FrameLayout.LayoutParams matchParent() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private TextView message(String text) {
		TextView tv = new TextView(mContext);
		tv.setText(text);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * Content is always child 0 and the button child 1; replaceContent relies on that order.
	 */
	private LinearLayout box(View content, Button button) {
		LinearLayout box = new LinearLayout(mContext);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.addView(content);
		box.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return box;
	}

	/** Puts view in place of box's content, keeping the button last. */
	private void replaceContent(LinearLayout box, View view) {
		// Only index 0 is removed, so the button stays and the new view goes back in front of it.
		box.removeViewAt(0);
		box.addView(view, 0);
	}

	public void setEmptyViewRes(int layoutRes) {
		// Inflated with the box as parent but not attached, so the layout's root params resolve as
		// LinearLayout params before replaceContent adds it.
		replaceContent(mEmptyView, LayoutInflater.from(mContext).inflate(layoutRes, mEmptyView, false));
	}

	/** Uses layoutRes for the empty view, with message in its first TextView. */
	public void setEmptyViewRes(int layoutRes, String message) {
		setEmptyViewRes(layoutRes);
		// Searches the new content depth-first, so the first TextView in layout order gets the
		// message; a layout with no TextView drops the message.
		TextView tv = firstTextView(mEmptyView.getChildAt(0));
		if (tv != null) {
			tv.setText(message);
		}
	}

	public void setErrorViewRes(int layoutRes) {
		replaceContent(mErrorView, LayoutInflater.from(mContext).inflate(layoutRes, mErrorView, false));
	}

	public void setLoadingViewRes(int layoutRes) {
		mLoadingView.removeAllViews();
		// The loading view holds no button, so all its children are cleared and the inflated
		// layout is attached straight away.
		LayoutInflater.from(mContext).inflate(layoutRes, mLoadingView, true);
	}

	/**
	 * Pre-order depth-first search: a view that is itself a TextView, a Button included, wins
	 * before any later sibling's children are looked at; null input or a tree with no TextView
	 * gives null.
	 */
	private TextView firstTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView tv = firstTextView(group.getChildAt(i));
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	public void setEmptyButtonClickListener(View.OnClickListener listener) {
		mEmptyButton.setOnClickListener(listener);
	}

	public void setErrorButtonClickListener(View.OnClickListener listener) {
		mErrorButton.setOnClickListener(listener);
	}

	public void setShowEmptyButton(boolean show) {
		mEmptyButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setShowErrorButton(boolean show) {
		mErrorButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showEmpty() {
		show(mEmptyView);
	}

	public void showError() {
		show(mErrorView);
	}

	public void showLoading() {
		show(mLoadingView);
	}

	private void show(View view) {
		// After every call exactly one of the three is visible.
		mLoadingView.setVisibility(view == mLoadingView ? View.VISIBLE : View.GONE);
		mEmptyView.setVisibility(view == mEmptyView ? View.VISIBLE : View.GONE);
		mErrorView.setVisibility(view == mErrorView ? View.VISIBLE : View.GONE);
		// Set on every show; the list then shows the container only while its adapter is empty and
		// hides it once rows arrive.
		mListView.setEmptyView(mContainer);
	}
}

/*
 * A LinearLayout that accepts only CardAuditUIItem children, keeps each child's tag equal to its
 * current position, and lets callers iterate over the children as CardAuditUIItem. Adding through
 * addView(View) or removing through removeViewAt renumbers every tag, and removing the last child
 * also hides the section.
 */
package com.selnoren.common.cardaudit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Iterator;

public class CardAuditUISection extends LinearLayout implements
		Iterable<CardAuditUIItem> {

	public CardAuditUISection(Context context) {
		super(context);
	}

	public CardAuditUISection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child) {
		// Any other view type is rejected, which is what lets getChildAt cast without checking for
		// children added through this overload.
		if (!(child instanceof CardAuditUIItem)) {
			throw new IllegalArgumentException(
					"only CardAuditButton can be added!");
		}
		super.addView(child);
		updateChildrenTag();
	}

	@Override
	public CardAuditUIItem getChildAt(int index) {
		return (CardAuditUIItem) super.getChildAt(index);
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		if (getChildCount() == 0) {
			setVisibility(View.GONE);
		}
		updateChildrenTag();
	}

	/**
	 * Walks the iterator in child order, so after removing index 1 of three items the remaining
	 * two get tags 0 and 1.
	 */
	private void updateChildrenTag() {
		int i = 0;
		for (CardAuditUIItem cardAuditButton : this) {
			cardAuditButton.setTag(i);
			i++;
		}
	}

	public CardAuditUIItem getLastView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	@Override
	public Iterator<CardAuditUIItem> iterator() {
		// hasNext reads getChildCount on each call, so the iteration follows the current children
		// rather than a copy.
		return new Iterator<CardAuditUIItem>() {

			private int index = 0;

			@Override
			public boolean hasNext() {
				return index < getChildCount();
			}

			@Override
			public CardAuditUIItem next() {
				return getChildAt(index++);
			}

			@Override
			public void remove() {
			}
		};
	}

}

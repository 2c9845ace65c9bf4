package com.selsator.qijia.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * In contrast to an ordinary {@link android.widget.ListAdapter} a child of this
 * interface needs to provide header views and a header id for each of the
 * items in the list. Two items that are supposed to have the same header must
 * also have the same header id.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Get a view that displays the header for a given item. This can either be
	 * a recycled view or new view.
	 * 
	 * @param position
	 *            The item we want to get the header view for.
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent the header view belongs to.
	 * @return Return the header view
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get a header id for a given item. All items that have the same header
	 * should have the same header id.
	 * 
	 * @param position
	 *            The position to get a header id for.
	 * @return Return the header id.
	 */
	public long getHeaderId(int position);

}

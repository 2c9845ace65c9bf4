/*
 * Adds sticky day headers to FocusListAdapter: rows come from the parent, and each header shows
 * the day part of its row's create_date. Rows with equal day text share a header id, so
 * consecutive rows of one day sit under one header.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.widget.stickylistheaders.StickyListHeadersAdapter;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 企业焦点列表：焦点按创建日期分组，每组头部显示日期，行同焦点列表
 */
public class FocusInfoListAdapter extends FocusListAdapter implements StickyListHeadersAdapter {

	private Context context;

	public FocusInfoListAdapter(Context context, ImageLoader imageLoader) {
		super(context, null, imageLoader); // no options: the loader's defaults
		this.context = context;
	}

	/** The day part (yyyy-MM-dd) of the focus's creation time. */
	private String getDay(int position) {
		String date = getFocusInfos().get(position).getCreate_date();
		if (date == null) {
			return "";
		}
		// Keeps the first 10 characters; a value of 10 characters or fewer is returned whole.
		return date.length() > 10 ? date.substring(0, 10) : date;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_focus_list_header, null);
		}
		((TextView) convertView.findViewById(R.id.tv_focus_header)).setText(getDay(position));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// All rows with a null date share one header, since their day text is the same.
		return getDay(position).hashCode();
	}
}

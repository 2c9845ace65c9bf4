package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.widget.stickylistheaders.StickyListHeadersAdapter;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 企业焦点列表：焦点按创建日期分组，每组头部显示日期，行同焦点列表
 */
public class FocusInfoListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<FocusInfo> focusInfos;

	public FocusInfoListAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public ArrayList<FocusInfo> getFocusInfos() {
		return focusInfos;
	}

	public void setFocusInfos(ArrayList<FocusInfo> focusInfos) {
		this.focusInfos = focusInfos;
	}

	@Override
	public int getCount() {
		return focusInfos == null ? 0 : focusInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return focusInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FocusListAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_focus_list, null);
			holder = new FocusListAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FocusListAdapter.ViewHolder) convertView.getTag();
		}
		FocusInfo focusInfo = focusInfos.get(position);
		imageLoader.displayImage(focusInfo.getSmallimg(), holder.iv_focus_img);
		holder.bind(focusInfo);
		return convertView;
	}

	/** The day part (yyyy-MM-dd) of the focus's creation time. */
	private String getDay(int position) {
		String date = focusInfos.get(position).getCreate_date();
		if (date == null) {
			return "";
		}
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
		return getDay(position).hashCode();
	}
}

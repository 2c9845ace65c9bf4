/*
 * Binds FocusInfo entries to item_focus_list rows: getView loads the small image through the given
 * ImageLoader with the stored options, and the holder fills title, description and create_date.
 * The list is set from outside and may be null, giving zero rows. FocusInfoListAdapter reuses this
 * row binding and reads the list through getFocusInfos.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 焦点列表：每行焦点的小图、标题、描述和创建时间
 */
public class FocusListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, and is passed as is to displayImage on every row.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ArrayList<FocusInfo> focusInfos;

	public FocusListAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader) {
		this.context = context;
		this.options = options;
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
		// Returns the FocusInfo itself, while ids are plain positions.
		return focusInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_focus_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FocusInfo focusInfo = focusInfos.get(position);
		// Runs on every bind, recycled rows included, so a reused ImageView is pointed at the
		// current item's image.
		imageLoader.displayImage(focusInfo.getSmallimg(), holder.iv_focus_img, options);
		holder.bind(focusInfo);
		return convertView;
	}

	/** The views of an item_focus_list row. */
	static class ViewHolder {
		ImageView iv_focus_img;
		TextView tv_focus_title, tv_focus_desc, tv_focus_date;

		ViewHolder(View row) {
			iv_focus_img = (ImageView) row.findViewById(R.id.iv_focus_img);
			tv_focus_title = (TextView) row.findViewById(R.id.tv_focus_title);
			tv_focus_desc = (TextView) row.findViewById(R.id.tv_focus_desc);
			tv_focus_date = (TextView) row.findViewById(R.id.tv_focus_date);
		}

		/**
		 * Sets only the text views; the image stays in getView because it needs the loader and
		 * options.
		 */
		void bind(FocusInfo focusInfo) {
			tv_focus_title.setText(focusInfo.getTitle());
			tv_focus_desc.setText(focusInfo.getDescription());
			tv_focus_date.setText(focusInfo.getCreate_date());
		}
	}
}

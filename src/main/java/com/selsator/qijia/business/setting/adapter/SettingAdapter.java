/*
 * Adapts a list of SettingBean rows for a list view, reusing each row's inflated views through a
 * ViewHolder kept in the view's tag. The rows must be handed in with setSettings before the list
 * asks for the count. Calling isNewest changes how the version-check row is drawn, and the change
 * shows once the list redraws its rows.
 */
package com.selsator.qijia.business.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.setting.bean.SettingBean;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

	private ViewHolder viewHolder;
	private Context context;
	private ArrayList<SettingBean> settings;
	/**
	 * Defaults to true, so until isNewest(false) is called the version-check row shows the
	 * up-to-date label instead of the arrow.
	 */
	private boolean isNewest=true;
	public SettingAdapter(Context context) {
		super();
		this.context = context;
	}

	public void isNewest(boolean isNewest){
		this.isNewest=isNewest;
	}

	public ArrayList<SettingBean> getSettings() {
		return settings;
	}


	public void setSettings(ArrayList<SettingBean> settings) {
		this.settings = settings;
	}


	@Override
	public int getCount() {
		// Reads the list set by setSettings, so that list must be set before the adapter is
		// attached to a list view.
		return settings.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position index, not the SettingBean; getView reads the bean from the list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only for a fresh row; a recycled convertView already
		// carries its holder in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_setting, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_setting = (TextView) convertView.findViewById(R.id.tv_setting);
			viewHolder.iv_arrow=(ImageView)convertView.findViewById(R.id.iv_arrow);
			viewHolder.tv_other=(TextView) convertView.findViewById(R.id.tv_other);
			viewHolder.tv_is_new_beta=(TextView) convertView.findViewById(R.id.tv_is_new_beta);
			viewHolder.blank_setting=convertView.findViewById(R.id.blank_setting);
			convertView.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) convertView.getTag();
		SettingBean settingBean=settings.get(position);
		String name=settingBean.getName();
		// Only the row named 检查版本 shows the secondary text from getOthers and a state that depends
		// on isNewest. Every other row resets those views, which matters because a recycled view
		// may last have shown the version row.
		if("检查版本".equals(name)){
			viewHolder.tv_other.setVisibility(View.VISIBLE);

			viewHolder.tv_other.setText(settingBean.getOthers());
			if(isNewest){
				viewHolder.iv_arrow.setVisibility(View.GONE);
				viewHolder.tv_is_new_beta.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_arrow.setVisibility(View.VISIBLE);
				viewHolder.iv_arrow.setImageResource(R.drawable.setting_beta);
				viewHolder.tv_is_new_beta.setVisibility(View.GONE);
			}
		}else{
			viewHolder.iv_arrow.setVisibility(View.VISIBLE);
			viewHolder.tv_other.setVisibility(View.GONE);
			viewHolder.tv_is_new_beta.setVisibility(View.GONE);
		}
		if("关于我们".equals(name)){
			viewHolder.blank_setting.setVisibility(View.GONE);
		}else{
			viewHolder.blank_setting.setVisibility(View.GONE);
		}
		
		viewHolder.tv_setting.setText(name);
		return convertView;
	}

	class ViewHolder {
		TextView tv_setting;
		ImageView iv_arrow;
		TextView tv_other;
		TextView tv_is_new_beta;
		View blank_setting;
	}
}

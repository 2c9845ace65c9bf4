/*
 * Shows a flat contact list with a checkbox on each row. A letter header appears above the first
 * contact of each pinyin initial. The avatar is either a loaded image or the last character of the
 * name. Checkbox states live in the static isSelected map, keyed by row position, so views outside
 * the adapter can read and change them.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.CircleImageView;
import com.galdatix.qijia.R;

import java.util.HashMap;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	/**
	 * Static, so every instance shares one map and constructing a new adapter resets it; each row
	 * position from 0 to list.size()-1 starts as false.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	private Context mContext;
	private List<CardInfoNew> list;

	public ContactsAdapter(List<CardInfoNew> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_contacts, null);
			holder = new ViewHolder();
			holder.photo = (CircleImageView) convertView.findViewById(R.id.photo);
			holder.photoText = (TextView) convertView.findViewById(R.id.photo_text);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.pinyinLayout = (LinearLayout) convertView.findViewById(R.id.pinyin_layout);
			holder.name_pinyin = (TextView) convertView.findViewById(R.id.name_pinyin);
			holder.noteDelete = (CheckBox) convertView.findViewById(R.id.note_delete);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardInfoNew cardInfo = list.get(position);
		// 根据isSelected来设置checkbox的选中状况
		holder.noteDelete.setChecked(isSelected.get(position));
		if(holder.name_pinyin!=null)
		{
			holder.name_pinyin.setText(cardInfo.getName_pinyin());
		}
		// The header shows only on the first row with this initial. For example, with pinyins
		// "Li", "Liu", "Wang": position 0 matches 'L' at index 0 and shows it, position 1 also
		// maps to 0 and hides it, and position 2 maps to 2 and shows it.
		if(position == getPositionForSection(cardInfo.getName_pinyin().charAt(0)))
		{
			holder.pinyinLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.pinyinLayout.setVisibility(View.GONE);
		}
		String contactName = cardInfo.getName();
		if(holder.photo!=null)
		{
			// Without an image, the avatar is the default background with the name's last
			// character drawn over it; the name must not be empty.
			if(StringUtil.isEmpty(cardInfo.getPersonImg()))
			{
				holder.photo.setImageResource(R.drawable.bg_name);
				holder.photoText.setText(contactName.charAt(contactName.length() - 1) + "");
			}
			else
			{
				ImageUtils.setImageView(mContext, cardInfo.getPersonImg(), holder.photo,
						R.drawable.focus_list_default_img);
				// Cleared so that a recycled row which last showed a character avatar doesn't lay
				// that character over the photo.
				holder.photoText.setText("");
			}
		}
		
		if(holder.name!=null)
		{
			holder.name.setText(contactName);
		}
		return convertView;
	}
	
	/**
	 * A linear scan that returns the index of the first card whose uppercased pinyin initial
	 * equals section, or -1 if none does; every pinyin must be non-empty.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getName_pinyin();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public class ViewHolder {
		private CircleImageView photo;
		private TextView photoText;
		private TextView name, name_pinyin;
		private LinearLayout pinyinLayout;
		public CheckBox noteDelete;
	}
}

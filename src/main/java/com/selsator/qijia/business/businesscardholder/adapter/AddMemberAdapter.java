/*
 * Binds a list of cards to checkable rows showing avatar, name, job and company, with an
 * initial-letter header above the first row of each letter. Selection lives in the public static
 * isSelected map keyed by list position. Each constructor replaces that map with a fresh one
 * holding false for every position, so a new adapter discards the previous one's choices. getView
 * reuses rows through a ViewHolder stored as the view tag and resets every field it touches,
 * because a recycled row still carries the previous item's text, colour and image.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.CircleImageView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddMemberAdapter extends BaseAdapter {

	private List<CardInfoNew> list;
	private Context mContext;
	/**
	 * Holds one entry per position that existed when the constructor ran.
	 */
	public static HashMap<Integer, Boolean> isSelected;// 添加一个静态变量来存储选择的项目
	public AddMemberAdapter(List<CardInfoNew> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		isSelected = new HashMap<Integer, Boolean>();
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
					R.layout.item_addmember_xsipelist, null);
			holder = new ViewHolder();
			holder.photo = (CircleImageView) convertView
					.findViewById(R.id.photo);
			holder.photoText = (TextView) convertView
					.findViewById(R.id.photo_text);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.job = (TextView) convertView.findViewById(R.id.job);
			holder.commany = (TextView) convertView.findViewById(R.id.company);
			holder.companylogo = (ImageView) convertView
					.findViewById(R.id.commpay_logo);
			holder.pinyinLayout = (LinearLayout) convertView
					.findViewById(R.id.pinyin_layout);
			holder.name_pinyin = (TextView) convertView
					.findViewById(R.id.name_pinyin);
			holder.noteDelete = (CheckBox) convertView
					.findViewById(R.id.note_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CardInfoNew cardInfoNew = list.get(position);
		// Restored from the map on every bind, since a recycled checkbox would otherwise keep the
		// state of the row it last showed.
		holder.noteDelete.setChecked(isSelected.get(position));

		if (holder.name_pinyin != null) {
			holder.name_pinyin.setText(cardInfoNew.getName_pinyin());
		}

		// The header appears only on the row that getPositionForSection finds first for this
		// initial; for rows 3 and 4 both with pinyin starting 'L', the scan returns 3, so row 4
		// hides its header.
		if (position == getPositionForSection(cardInfoNew.getName_pinyin()
				.charAt(0))) {
			holder.pinyinLayout.setVisibility(View.VISIBLE);
		} else {
			holder.pinyinLayout.setVisibility(View.GONE);
		}

		String str = StringUtil.generateShortTitle(cardInfoNew.getName(), 5);
		if (holder.photo != null) {
			ImageUtils.setImageView(mContext, cardInfoNew.getPersonImg(),
					holder.photo, R.drawable.bg_name);
			// Without a photo, the last character of the name is shown as an avatar, for example
			// "张三" gives "三". An empty name leaves it blank.
			if (StringUtil.isEmpty(cardInfoNew.getPersonImg()) && !StringUtil.isEmpty(cardInfoNew.getName())) {
				holder.photoText.setText(cardInfoNew.getName().charAt(
						cardInfoNew.getName().length() - 1)
						+ "");
			} else {
				holder.photoText.setText("");
			}

		}

		if (holder.name != null) {
			holder.name.setText(str.trim());
		}
		// Only the first company entry is shown. An empty lcid marks it as unlinked: grey text and
		// the fixed weiguanlian icon; otherwise the text turns dark and the company logo is
		// loaded, with company_logo as the fallback.
		ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
		if (entList != null && entList.size() > 0) {
			CardCompanyInfo tv_company = entList.get(0);
			if (StringUtil.isEmpty(tv_company.getCompanyName())) {
				holder.commany.setText("");
			} else {
				holder.commany.setText(tv_company.getCompanyName().trim());
			}

			if (StringUtil.isEmpty(tv_company.getPosition())) {
				holder.job.setText("");
			} else {
				holder.job.setText((StringUtil.generateShortTitle(tv_company
						.getPosition().trim(), 4)));
			}

			if(StringUtil.isEmpty(tv_company.getLcid())){
				holder.commany.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.companylogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.weiguanlian));
			}else{
				holder.commany.setTextColor(mContext.getResources().getColor(R.color.black333333));
				ImageUtils.setImageView(mContext, tv_company.getCompanyLogo(), holder.companylogo, R.drawable.company_logo);
			}
		} else {
			// With no company at all, every company field is cleared explicitly so a recycled row
			// does not show stale data.
			holder.commany.setText("");
			holder.job.setText("");
			holder.commany.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.companylogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.weiguanlian));
		}

		return convertView;
	}
	/**
	 * Scans from the top and returns the first index whose pinyin, uppercased, starts with the
	 * given character, or -1 if none does; called from getView, it costs one pass over the list
	 * per bound row.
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

	/**
	 * Child views of one row, found once at inflation and kept as the row's tag.
	 */
	public class ViewHolder {
		private CircleImageView photo;
		private TextView photoText;
		private TextView name;
		private TextView job;
		private TextView commany;
		private ImageView companylogo;
		private LinearLayout pinyinLayout;
		private TextView name_pinyin;

		public CheckBox noteDelete;
	}
}

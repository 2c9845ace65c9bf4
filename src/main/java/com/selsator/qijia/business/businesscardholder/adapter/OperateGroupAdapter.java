/*
 * Binds card entries to list rows showing avatar, name, first company and position, a letter
 * header and an optional selection checkbox. The constructor seeds the static isSelected map with
 * false for each index, and getView reads that map and the isChecked flag for every row.
 * getPositionForSection decides whether a row opens its letter group. Rows are recycled through
 * the ViewHolder kept as the view's tag, so each branch resets every field it touches.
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

public class OperateGroupAdapter extends BaseAdapter {

	/**
	 * Static, so one map is shared by every instance and replaced whenever a new adapter is built;
	 * keys are row positions, and getView unboxes the value, so each position shown needs an
	 * entry.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	private Context mContext;
	private List<CardInfoNew> list;
	/**
	 * When true every bound row shows its checkbox, when false they are hidden; the change reaches
	 * only rows bound after it.
	 */
	private boolean isChecked;

	public OperateGroupAdapter(List<CardInfoNew> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		// Entries exist only for indexes present at construction time.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_operategroup_xwipelist, null);
			holder = new ViewHolder();
			holder.photo = (CircleImageView) convertView.findViewById(R.id.photo);
			holder.photoText = (TextView) convertView.findViewById(R.id.photo_text);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.job = (TextView) convertView.findViewById(R.id.job);
			holder.commany = (TextView) convertView.findViewById(R.id.company);
			holder.companylogo = (ImageView) convertView.findViewById(R.id.commpay_logo);
			holder.pinyinLayout = (LinearLayout) convertView.findViewById(R.id.pinyin_layout);
			holder.name_pinyin = (TextView) convertView.findViewById(R.id.name_pinyin);
			holder.noteDelete = (CheckBox) convertView.findViewById(R.id.note_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardInfoNew cardInfoNew = list.get(position);
		holder.noteDelete.setChecked(isSelected.get(position));
		if (isChecked) {
			holder.noteDelete.setVisibility(View.VISIBLE);
		} else {
			holder.noteDelete.setVisibility(View.GONE);
		}
		// 首字母相同的对象，只显示一个首字母，其他的不显示。
		if (holder.name_pinyin != null) {
			holder.name_pinyin.setText(cardInfoNew.getName_pinyin());
		}
		// A row shows its header only when it is the first index whose pinyin starts with that
		// letter, e.g. pinyins LI, LIU, WANG give headers at positions 0 and 2 and none at 1.
		// Reading charAt(0) here and in getPositionForSection needs a non-empty name_pinyin.
		if (position == getPositionForSection(cardInfoNew.getName_pinyin().charAt(0))) {
			holder.pinyinLayout.setVisibility(View.VISIBLE);
			if (convertView != null) {
				// Both branches set R.id.tag_first so a recycled view never keeps a stale
				// first-of-group flag.
				convertView.setTag(R.id.tag_first, true);
			}
		} else {
			holder.pinyinLayout.setVisibility(View.GONE);
			if (convertView != null) {
				convertView.setTag(R.id.tag_first, false);
			}
		}
		String name = StringUtil.generateShortTitle(cardInfoNew.getName(), 5);
		if (holder.photo != null) {
			if (StringUtil.isEmpty(cardInfoNew.getPersonImg())) {
				holder.photo.setImageResource(R.drawable.bg_name);
				// With no photo, the avatar shows the last character of the name, e.g. "Zhang San"
				// shows "n". An empty name leaves it blank.
				holder.photoText.setText(StringUtil.isEmpty(cardInfoNew.getName()) ? ""
						: cardInfoNew.getName().charAt(cardInfoNew.getName().length() - 1) + "");
			} else {
				// The overlay text is cleared so a recycled row that last showed a placeholder
				// letter does not keep it over the photo.
				ImageUtils.setImageView(mContext, cardInfoNew.getPersonImg(), holder.photo, R.drawable.focus_list_default_img);
				holder.photoText.setText("");
			}
		}
		if (holder.name != null) {
			holder.name.setText(name.trim());
		}

		// Only the first company of the card is shown; with none, the else branch blanks both
		// texts and shows the unlinked look.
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
				holder.job.setText(StringUtil.generateShortTitle(tv_company.getPosition().trim(), 4));
			}

			// An empty lcid gives gray company text and the fixed weiguanlian icon; otherwise the
			// text turns dark and the logo is loaded with company_logo as fallback.
			if (StringUtil.isEmpty(tv_company.getLcid())) {
				holder.commany.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.companylogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.weiguanlian));
			} else {
				holder.commany.setTextColor(mContext.getResources().getColor(R.color.black333333));
				ImageUtils.setImageView(mContext, tv_company.getCompanyLogo(), holder.companylogo, R.drawable.company_logo);
			}
		} else {
			holder.commany.setText("");
			holder.job.setText("");
			holder.commany.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.companylogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.weiguanlian));;
		}
		return convertView;
	}

	/**
	 * Scans from index 0 and returns the first row whose uppercased name_pinyin starts with the
	 * given character code, or -1 if none does; headers group correctly only when the list is
	 * ordered by name_pinyin.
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
	 * Caches the row's child views so a recycled row skips findViewById; noteDelete is public and
	 * reachable from outside the adapter.
	 */
	public class ViewHolder {
		private CircleImageView photo;
		private TextView photoText;
		private TextView name, commany, job;
		private ImageView companylogo;
		private LinearLayout pinyinLayout;
		private TextView name_pinyin;
		public CheckBox noteDelete;
	}

}

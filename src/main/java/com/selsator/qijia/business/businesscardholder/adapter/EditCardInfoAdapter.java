/*
 * Feeds an expandable list used when picking cards. Each header shows a group title, and each
 * child row shows a check mark from the card's own checked flag, its name, its first position and
 * its first company. groups and childs are parallel lists set through update or the setters, and
 * each update refreshes the list. Rows are recycled with holders kept in view tags, so every bind
 * sets or clears each field. Selection state belongs to the CardInfoNew objects, so changing a
 * card's flag and calling notifyDataSetChanged is enough to redraw its mark.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

public class EditCardInfoAdapter extends BaseExpandableListAdapter {

	private GroupViewHolder groupViewHolder;
	private ChildViewHolder childViewHolder;
	private Context context;
	private ExpandListViewBottomClick bottomClick;

	public List<NameGroupBean> getGroups() {
		return groups;
	}

	public void setGroups(List<NameGroupBean> groups) {
		this.groups = groups;
	}

	public List<List<CardInfoNew>> getChilds() {
		return childs;
	}

	public void setChilds(List<List<CardInfoNew>> childs) {
		this.childs = childs;
	}

	public void setBottomClick(ExpandListViewBottomClick bottomClick) {
		this.bottomClick = bottomClick;
	}

	/**
	 * Index i of groups titles the card list at index i of childs, so childs needs an entry for
	 * every group index.
	 */
	private List<NameGroupBean> groups;// 分组
	private List<List<CardInfoNew>> childs; // 没组对应的多个孩子

	public EditCardInfoAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces both lists by reference and refreshes; later edits the caller makes to those lists
	 * appear on the next refresh.
	 */
	public void update(List<NameGroupBean> groups,
			List<List<CardInfoNew>> chinlds) {
		this.groups = groups;
		this.childs = chinlds;
		notifyDataSetChanged();
	}

	public void update(List<List<CardInfoNew>> chinlds) {
		this.childs = chinlds;
		notifyDataSetChanged();
	}

	/**
	 * Appends a batch of cards to the list at this index in childs, which is a group position; an
	 * index without a list throws IndexOutOfBoundsException.
	 */
	public void update(List<CardInfoNew> chinlds, int childPosition) {
		this.childs.get(childPosition).addAll(chinlds); // chinlds每次增长的条目
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within a group, since every group id is 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_card_info_company_edit_child, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.tv_card_name = (TextView) convertView
					.findViewById(R.id.tv_card_name);
			childViewHolder.tv_card_position = (TextView) convertView
					.findViewById(R.id.tv_card_position);
			childViewHolder.tv_card_company = (TextView) convertView
					.findViewById(R.id.tv_card_company);
			childViewHolder.iv_card_info_check = (ImageView) convertView
					.findViewById(R.id.iv_card_info_check);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		CardInfoNew cardInfo = childs.get(groupPosition).get(childPosition);
		// Drawn from the card on every bind; both branches set the icon because a recycled row
		// still carries the old one.
		if (cardInfo.isChecked()) {
			childViewHolder.iv_card_info_check
					.setBackgroundResource(R.drawable.checked);
		} else {
			childViewHolder.iv_card_info_check
					.setBackgroundResource(R.drawable.un_check);
		}
		childViewHolder.tv_card_name.setText(cardInfo.getName());
		ArrayList<String> position = cardInfo.getPositionList();
		if (position != null && position.size() > 0) {
			childViewHolder.tv_card_position.setText(position.get(0));
		} else {
			// Cleared so a recycled row doesn't show the earlier card's position.
			childViewHolder.tv_card_position.setText("");
		}

		ArrayList<CardCompanyInfo> company = cardInfo.getEntList();
		if (company != null && company.size() > 0) {
			// The company line shows only when the card has at least one company. With none, it is
			// set to GONE so the row shrinks instead of leaving a blank line. Visibility is set
			// back to VISIBLE here because a recycled row may have been hidden.
			childViewHolder.tv_card_company.setVisibility(View.VISIBLE);
			childViewHolder.tv_card_company.setText(company.get(0)
					.getCompanyName());
		} else {
			childViewHolder.tv_card_company.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when childs is unset or holds null for the group.
		return childs == null ? 0
				: (childs.get(groupPosition) == null ? 0 : childs.get(
						groupPosition).size());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Returns 0 until groups is set.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Uses the same header layout as the name-sorted adapter and shows only the title.
			convertView = View.inflate(context,
					R.layout.item_card_info_company_sort_group, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.tv_card_info_name_sort_group_name = (TextView) convertView
					.findViewById(R.id.tv_card_info_name_sort_group_name);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		NameGroupBean nameGroupBean = groups.get(groupPosition);
		groupViewHolder.tv_card_info_name_sort_group_name.setText(nameGroupBean
				.getTitle());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * groupView ViewHolder
	 * 
	 */
	class GroupViewHolder {
		TextView tv_card_info_name_sort_group_name;
	}

	/**
	 * childView ViewHOlder
	 * 
	 */
	class ChildViewHolder {
		TextView tv_card_name;
		TextView tv_card_position;
		TextView tv_card_company;
		ImageView iv_card_info_check;
	}

	/**
	 * 分组底部的收起，加载更多的点击事件
	 * 
	 */
	interface ExpandListViewBottomClick {
		void onLoadMoreClick();

		void onPickUpClick();
	}

	/**
	 * Delegates to the base class, which makes the list requery counts and rebind its rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}

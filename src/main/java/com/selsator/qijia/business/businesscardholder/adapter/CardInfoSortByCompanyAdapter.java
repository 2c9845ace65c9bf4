/*
 * Feeds an expandable list with card groups and their cards: groups supplies one header per group,
 * and childs holds, at the same index, the cards shown under that header. Callers fill both lists
 * through update or the setters, and each update refreshes the list via notifyDataSetChanged. The
 * framework then calls getGroupCount, getChildrenCount, getGroupView and getChildView to draw the
 * rows. Header rows reuse views through a holder kept in the view tag, while card rows are built
 * fresh on each call.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 按企业分组显示名片主界面
 * 
 */
public class CardInfoSortByCompanyAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Holder of the header row being bound; it is reassigned on every getGroupView call, so it
	 * only has meaning during that call.
	 */
	private GroupViewHolder groupViewHolder;
	private CompanyChildViewHolder childViewHolder;
	private Context context;
	private ExpandListViewBottomClick bottomClick;
	/**
	 * Parallel to childs: index i here titles the card list at index i of childs.
	 */
	private List<NameGroupBean> groups;//分组
	private List<List<CardInfoNew>> childs;	//没组对应的多个孩子
	
	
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

	public CardInfoSortByCompanyAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Replaces both lists by reference, so later changes the caller makes to them show up on the
	 * next refresh.
	 */
	public void update(List<NameGroupBean> groups, List<List<CardInfoNew>> chinlds) {
		this.groups = groups;
		this.childs = chinlds;
		notifyDataSetChanged();
	}
	
	public void update(List<List<CardInfoNew>> chinlds) {
		this.childs = chinlds;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends a batch of cards to an existing list. The index picks a list inside childs, which is
	 * a group position, and that list must already exist or get throws IndexOutOfBoundsException.
	 */
	public void update(List<CardInfoNew> chinlds, int childPosition) {
		this.childs.get(childPosition).addAll(chinlds);	//chinlds每次增长的条目
		notifyDataSetChanged();
	}



	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Inflates a new row on every call and ignores convertView, so no text from an earlier
		// card can linger. With an empty position list, the position view keeps the text from its
		// layout.
		View view = View.inflate(context, R.layout.item_card_info_company_child, null);
		TextView tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
		TextView tv_card_position = (TextView) view.findViewById(R.id.tv_card_position);
		CardInfoNew cardInfo = childs.get(groupPosition).get(childPosition);
		
		tv_card_name.setText(cardInfo.getName());
		ArrayList<String> position = cardInfo.getPositionList();
		
		if (position != null && position.size() > 0) {
			tv_card_position.setText(position.get(0));
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Yields 0 when childs is unset or its entry for the group is null; otherwise childs must
		// have an entry at groupPosition.
		return childs == null ?	0 : (childs.get(groupPosition) == null ? 0 : childs.get(groupPosition).size());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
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
			convertView = View.inflate(context, R.layout.item_card_info_group_sort_company, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.tv_card_group_company = (TextView) convertView.findViewById(R.id.tv_card_group_company);
			groupViewHolder.tv_card_group_company_count = (TextView) convertView.findViewById(R.id.tv_card_group_company_count);
			groupViewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		NameGroupBean nameGroupBean = groups.get(groupPosition);
		groupViewHolder.tv_card_group_company.setText(nameGroupBean.getTitle());
		// Concatenating with an empty string turns the total into text, whatever its type.
		groupViewHolder.tv_card_group_company_count.setText(nameGroupBean.getTotal() + "");
		
		// The arrow icon follows the expanded state and is set on every bind, because a recycled
		// header still carries the previous group's icon.
		if (isExpanded) {
			groupViewHolder.iv_arrow.setBackgroundResource(R.drawable.ent_group_expend);
		} else {
			groupViewHolder.iv_arrow.setBackgroundResource(R.drawable.ent_group_unexpend);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// True for indexes inside the group's card list; for example, a group of 3 cards gives
		// true for 0 to 2.
		return childPosition < childs.get(groupPosition).size() ? true : false;
	}
	
	/**
	 * groupView ViewHolder
	 *
	 */
	class GroupViewHolder {
		TextView tv_card_group_company;
		TextView tv_card_group_company_count;
		ImageView iv_arrow;
	}
	
	/**
	 * childView ViewHolder
	 *
	 */
	class CompanyChildViewHolder {
		TextView tv_card_name;
		TextView tv_card_position;
		TextView tv_card_company;
	}
	
	/**
	 * 分组底部的收起，加载更多的点击事件
	 *
	 */
	public interface ExpandListViewBottomClick {
		void onLoadMoreClick(int groupPosition, int childPosition);
		void onPickUpClick(int groupPosition, int childPosition);
	}
}

/*
 * Lists people from business cards, each row showing the card's name and its first listed
 * position. Rows are recycled through a view holder kept as the view's tag. setCardInfos stores
 * the list without refreshing the list view, so callers call notifyDataSetChanged afterwards.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 认识人
 *
 */
public class IKnowPeopleAdapter extends BaseAdapter {
	/**
	 * Shared holder, reassigned on every getView call.
	 */
	private ViewHolder viewHolder;
	private Context context;
	private ArrayList<CardInfoNew> cardInfos;
	
	public IKnowPeopleAdapter(Context context) {
		this.context = context;
	}
	
	public ArrayList<CardInfoNew> getCardInfos() {
		return cardInfos;
	}

	public void setCardInfos(ArrayList<CardInfoNew> cardInfos) {
		this.cardInfos = cardInfos;
	}
	@Override
	public int getCount() {
		return cardInfos == null ? 0 : cardInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows can't be fetched through getItem; getCardInfos exposes the data instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if (converView == null) {
			converView = View.inflate(context, R.layout.item_iknow_adapter,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_item_name = (TextView) converView.findViewById(R.id.tv_item_name);
			viewHolder.tv_item_position = (TextView) converView.findViewById(R.id.tv_item_position);
			viewHolder.card_icon = (ImageView) converView.findViewById(R.id.card_icon);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		// No null check on the list: the list view only asks for positions below getCount, which
		// is 0 while the list is null.
		CardInfoNew cardInfo = cardInfos.get(position);
		viewHolder.tv_item_name.setText(cardInfo.getName());
		
		ArrayList<String> positionList = cardInfo.getPositionList();
		// Only the first position is shown; with none, the position text is cleared.
		if(positionList !=null && positionList.size() >0){
			viewHolder.tv_item_position.setText(positionList.get(0));
		} else {
			viewHolder.tv_item_position.setText("");
		}
		
		return converView;
	}
	

	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_position;
		ImageView card_icon;
		
	}

}

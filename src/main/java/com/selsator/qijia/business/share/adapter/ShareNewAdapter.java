/*
 * Feeds a grid of share targets in which each row shows one ShareBean's icon resource and platform
 * label. The list is supplied through setShareBeans, and getView reuses recycled rows through a
 * ShareHolder kept in each row view's tag.
 */
package com.selsator.qijia.business.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.share.bean.ShareBean;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class ShareNewAdapter extends BaseAdapter {

	private Context context;
	 private ArrayList<ShareBean> shareBeans;
	 
	 
	/**
	 * Must be called before the adapter is attached, since getCount, getItem and getView read the
	 * list without a null check; the list is held by reference, not copied.
	 */
	public void setShareBeans(ArrayList<ShareBean> shareBeans) {
		this.shareBeans = shareBeans;
	}

	public ShareNewAdapter(Context context) {
		this.context = context;
	}
	 
	public ArrayList<ShareBean> getShareBeans() {
		return shareBeans;
	}

	@Override
	public int getCount() {
		return shareBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shareBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ShareHolder shareHolder ;
		if (convertView == null) {
			shareHolder = new ShareHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_grid, null);
			shareHolder.share_icon = (ImageView) convertView.findViewById(R.id.share_icon);
			shareHolder.share_platform = (TextView) convertView.findViewById(R.id.share_platform);
			convertView.setTag(shareHolder);
		}else{
			// A recycled row already carries its holder, so the findViewById lookups are skipped.
			shareHolder = (ShareHolder) convertView.getTag();
		}

		shareHolder.share_icon.setImageResource(shareBeans.get(position).getShareIcon());
		shareHolder.share_platform.setText(shareBeans.get(position).getSharePlatform());

		return convertView;
	}

	
	class ShareHolder{
		 ImageView share_icon;
		 TextView share_platform;
	}
}

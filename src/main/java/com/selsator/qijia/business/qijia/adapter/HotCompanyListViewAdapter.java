/*
 * Lists hot followed companies. Each row shows founding date, registered capital followed by "万元",
 * and name, plus a star whose image reflects whether the company has a collect id. Taps on the
 * star area go to an OnFavClickListener set by the caller, which gets the company and its row
 * position. Setting the list or the listener does not refresh the list view.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * @fileName:HotCompanyListViewAdapter
 * @description:搜索页Listview热门关注适配器
 */
public class HotCompanyListViewAdapter extends BaseAdapter{

	private Context mContext;
	private List<SimpleCompnayInfo> hotCompanyList;
	
	/**
	 * Read when a tap happens, not at bind time, so a listener set after rows are bound still gets
	 * clicks; while it is null, taps are dropped.
	 */
	private OnFavClickListener onFavClickListener;
	
	public OnFavClickListener getOnFavClickListener() {
		return onFavClickListener;
	}

	public void setOnFavClickListener(OnFavClickListener onFavClickListener) {
		this.onFavClickListener = onFavClickListener;
	}

	public List<SimpleCompnayInfo> getHotCompanyList() {
		return hotCompanyList;
	}

	public void setHotCompanyList(List<SimpleCompnayInfo> historyCompanyList) {
		this.hotCompanyList = historyCompanyList;
	}

	public HotCompanyListViewAdapter(Context mContext) {
		this.mContext=mContext;
	}
	
	@Override
	public int getCount() {
		return hotCompanyList == null ? 0 :hotCompanyList.size();
	}

	@Override
	public Object getItem(int pisition) {
		return null;
	}

	@Override
	public long getItemId(int pisition) {
		return 0;
	}
	/**
	 * Shared holder, reassigned on every getView call.
	 */
	private ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_company_info, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_build_time=(TextView) convertView.findViewById(R.id.tv_build_time);
			holder.iv_favorite = (ImageView)convertView.findViewById(R.id.iv_favorite);
			holder.rl_favorite = (RelativeLayout)convertView.findViewById(R.id.rl_favorite);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Positions past the list's end and null entries return the view without rebinding, so a
		// recycled view keeps its earlier content.
		if(hotCompanyList != null && position < hotCompanyList.size()){
			final SimpleCompnayInfo hotSearchCompanyInfo = hotCompanyList.get(position);
			if(hotSearchCompanyInfo != null){
				holder.tv_build_time.setText(hotSearchCompanyInfo.getFei_esdate());
				holder.tv_intro.setText(hotSearchCompanyInfo.getFei_regcap() + "万元");
				holder.tv_title.setText(hotSearchCompanyInfo.getFei_entname());
				// An empty or null collect id shows star, any other value star1.
				if(StringUtil.isNullOrEmpty(hotSearchCompanyInfo.getCollectid()))
					holder.iv_favorite.setBackgroundResource(R.drawable.star);
				else
					holder.iv_favorite.setBackgroundResource(R.drawable.star1);
				// The listener is replaced on every bind, so it captures this row's company and
				// position, not those of the view's earlier row.
				holder.rl_favorite.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(onFavClickListener != null){
							onFavClickListener.onFavClick(hotSearchCompanyInfo, position);
						}
					}
				});
			}
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_title;
		TextView tv_intro;
		TextView tv_build_time;
		ImageView iv_favorite;
		RelativeLayout rl_favorite;
	}
	
	/**
	 * Implemented by the caller to handle a tap on a row's favourite area.
	 */
	public interface OnFavClickListener{
		public void onFavClick(SimpleCompnayInfo hotSearchCompanyInfo,int position);
	}

}

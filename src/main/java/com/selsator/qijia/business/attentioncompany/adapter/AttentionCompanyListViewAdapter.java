/*
 * Feeds a list view of followed companies: the owner supplies the list through
 * setAttentionCompanyList, and getView fills each row with the founding date, the registered
 * capital and the company name. Every row shows the filled star, since each listed company is
 * already followed. Tapping a row's favourite area passes that company and its position to the
 * registered OnFavClickListener. The adapter never changes the list itself, so any removal is left
 * to the listener's owner. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.selsator.qijia.business.attentioncompany.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * 我的关注 公司列表页适配器
 */
public class AttentionCompanyListViewAdapter extends BaseAdapter {
	private ViewHolder holder;
	private List<SimpleCompnayInfo> attentionCompanyList;
	private Context mContext;

	private OnFavClickListener onFavClickListener;
	public OnFavClickListener getOnFavClickListener() {
		return onFavClickListener;
	}
	public void setOnFavClickListener(OnFavClickListener onFavClickListener) {
		this.onFavClickListener = onFavClickListener;
	}
	
	public List<SimpleCompnayInfo> getAttentionCompanyList() {
		return attentionCompanyList;
	}

	public void setAttentionCompanyList(
			List<SimpleCompnayInfo> attentionCompanyList) {
		this.attentionCompanyList = attentionCompanyList;
	}

	public AttentionCompanyListViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached to a list view before
		// any data has been set.
		return null == attentionCompanyList ? 0 : attentionCompanyList.size();
	}

	@Override
	public Object getItem(int pisition) {
		return null;
	}

	@Override
	public long getItemId(int pisition) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflation and the findViewById lookups happen only when no recycled view is given, and
		// the holder is cached in the tag so later binds skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_collect_company_info, null);
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_build_time = (TextView) convertView.findViewById(R.id.tv_build_time);
			holder.iv_favorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
			holder.rl_favorite = (RelativeLayout) convertView.findViewById(R.id.rl_favorite);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding is skipped when the list is null or shorter than position, which leaves a
		// recycled view showing its previous contents.
		if (attentionCompanyList != null && position < attentionCompanyList.size()) {
			final SimpleCompnayInfo hotSearchCompanyInfo = attentionCompanyList.get(position);
			if (null != hotSearchCompanyInfo) {
				holder.tv_build_time.setText(hotSearchCompanyInfo.getFei_esdate());
				
				String fei_regcap = hotSearchCompanyInfo.getFei_regcap();
				// For example, "500" shows "500万元", while null or "" shows "暂无数据".
				if(!TextUtils.isEmpty(fei_regcap)){
					if(null != fei_regcap){
						holder.tv_intro.setText(String.valueOf(fei_regcap)+"万元");
					}else{
						holder.tv_intro.setText("暂无数据");
					}
				}else{
					holder.tv_intro.setText("暂无数据");
				}
				
				holder.tv_title.setText(hotSearchCompanyInfo.getFei_entname());
				//已关注，显示为关注状态
				holder.iv_favorite.setBackgroundResource(R.drawable.star1);
				// The listener is replaced on every bind, so a recycled row reports the company
				// and position it currently shows, not the ones it was first built for.
				holder.rl_favorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no listener registered, a tap is ignored.
						if (null != onFavClickListener) {
							onFavClickListener.onFavClick(hotSearchCompanyInfo,position);
						}
					}
				});
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_build_time;// 公司成立时间
		TextView tv_intro;// 注册资本
		TextView tv_title;// 公司名称
		RelativeLayout rl_favorite;
		ImageView iv_favorite;
	}
	
	
	public interface OnFavClickListener {
		void onFavClick(SimpleCompnayInfo bean,int position);
	}
}

/*
 * Fills a grid of brand entries with the brand's name and one of six fixed trademark icons. Both
 * the icon and the divider lines are chosen by the row's position within a block of six.
 * setBrandList keeps the given list only when it holds six or more entries. getView then reads
 * brandList by position.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.BrandInfo;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @fileName:HomePageBrandAdapter
 * @description:首页品牌推广GridView适配器
 */
public class HomePageBrandAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions options;
	private ArrayList<BrandInfo> brandList;
	/**
	 * Shared holder, reassigned on every getView call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Indexed by position % 6, so a row's icon depends only on its position and not on its brand;
	 * the array needs six entries to match that index range.
	 */
	private int[] imgArr = new int[]{
			R.drawable.shangbiao_01,
			R.drawable.shangbiao_02,
			R.drawable.shangbiao_03,
			R.drawable.shangbiao_04,
			R.drawable.shangbiao_05,
			R.drawable.shangbiao_06,
			};
	public HomePageBrandAdapter(Context context) {
		// The corner radius comes from Utils.getPx with 5.0, using the constructor's context
		// argument because the field is assigned only afterwards.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_person_img)
				.showImageForEmptyUri(R.drawable.default_person_img)
				.showImageOnFail(R.drawable.default_person_img)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(Utils.getPx(context,5.0F)))
				.build();
		this.context = context;
	}

	public ArrayList<BrandInfo> getBrandList() {
		return this.brandList;
	}
	@Override
	public int getCount() {
		return (brandList == null) ? 0 : brandList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows can't be fetched through getItem; getBrandList exposes the data instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.home_page_item_grid_brand, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_home_page_item_brand = (TextView) convertView.findViewById(R.id.tv_home_page_item_brand);
			viewHolder.iv_brand_icon = (ImageView) convertView.findViewById(R.id.iv_brand_icon);
			viewHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
			viewHolder.line_right = convertView.findViewById(R.id.line_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BrandInfo brandInfo = brandList.get(position);
		// Each block of six is drawn as two rows of three: indices 0 to 2 get a bottom divider,
		// and indices 2 and 5 hide the right divider. Example: position 7 gives index 1, so both
		// lines show and the icon is shangbiao_02.
		int index = position % 6;
		if(index < 3 ){
			viewHolder.line_bottom.setVisibility(View.VISIBLE);
		}else{
			viewHolder.line_bottom.setVisibility(View.GONE);
		}
		
		if(index == 2 || index == 5 ){
			// INVISIBLE, unlike GONE, keeps the line's space in the layout.
			viewHolder.line_right.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.line_right.setVisibility(View.VISIBLE);
		}
		
		int drawableId = imgArr[index];
		
		viewHolder.iv_brand_icon.setImageResource(drawableId);
		viewHolder.tv_home_page_item_brand.setText(brandInfo.getName());
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_home_page_item_brand;
		private ImageView iv_brand_icon;
		private View line_bottom;
		private View line_right;
	}

	public void setBrandList(ArrayList<BrandInfo> brandInfos) {
		// brandInfos must not be null, since its size is read before any check.
		if (brandInfos.size() < 6) {
			if(brandList !=null && brandList.size() >0 ){
				Collections.reverse(brandList);
			}
			
		} else {
			// The reference is stored as given, so later changes to that list show up on the next
			// bind.
			brandList = brandInfos;
		}
	}
}

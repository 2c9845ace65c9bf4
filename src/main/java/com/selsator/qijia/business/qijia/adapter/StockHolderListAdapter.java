/*
 * Shows the shareholder level of a company page, one row per StockHodler with the holder's name
 * and a connector image. The image marks whether the shareholder can be opened further: a
 * non-empty sub_lcid gets the clickable image, anything else the non-clickable one. The list comes
 * by reference from setStockHodlers and a null list yields zero rows; row views are inflated once
 * and reused through a ViewHolder tag.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.StockHodler;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 
 * @Description: 企业信息页 股东层级    adapter
 * @file：StockHolderListAdapter.java
 */
public class StockHolderListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned on every getView call to the holder of the row being bound; only read within that
	 * call.
	 */
	private ViewHolder viewHolder;
	private ArrayList<StockHodler> stockHodlers;

	public StockHolderListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @return the stockHodlers
	 */
	public ArrayList<StockHodler> getStockHodlers() {
		return stockHodlers;
	}

	/**
	 * @param stockHodlers
	 *            the stockHodlers to set
	 */
	public void setStockHodlers(ArrayList<StockHodler> stockHodlers) {
		this.stockHodlers = stockHodlers;
	}

	@Override
	public int getCount() {

		return stockHodlers == null ? 0 : stockHodlers.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.item_stock_holder_list, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_stock_holder_name = (TextView) convertView
					.findViewById(R.id.tv_stock_holder_name);

			viewHolder.iv_stock_holder_line = (ImageView) convertView
					.findViewById(R.id.iv_stock_holder_line);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		StockHodler stockHodler = stockHodlers.get(position);

		viewHolder.tv_stock_holder_name.setText(stockHodler.getEii_inv());

		// Both branches set an image, so a recycled row never keeps the previous shareholder's
		// image; TextUtils.isEmpty treats null and "" alike.
		if (!TextUtils.isEmpty(stockHodler.getSub_lcid())) {
			viewHolder.iv_stock_holder_line
					.setImageResource(R.drawable.stock_can_click);
		} else {
			viewHolder.iv_stock_holder_line
					.setImageResource(R.drawable.stock_cant_click);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_stock_holder_name;
		ImageView iv_stock_holder_line;
	}
}

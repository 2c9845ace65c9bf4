/*
 * Lists a company's shareholders, one StockHodler per row, showing the holder's name, subscribed
 * or paid-in capital, contribution date and share proportion. Values are shown as given apart from
 * the unit text appended to capital and proportion. The shareholder list is held by reference from
 * setStockHodlers, and a null list yields no rows. Row views are inflated once, with their four
 * text views cached in a ViewHolder tag.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.StockHodler;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 
 * @Description: 企业- 股权信息 股东列表     adapter
 * @file：StockHolderAdapter.java
 */
public class StockHolderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned on each getView call to the holder of the row being bound; nothing reads it
	 * between calls.
	 */
	private ViewHolder viewHolder;
	private ArrayList<StockHodler> stockHodlers;

	public StockHolderAdapter(Context context) {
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
					R.layout.item_stock_info_list, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_certification_money = (TextView) convertView
					.findViewById(R.id.tv_certification_money);
			viewHolder.stock_name = (TextView) convertView
					.findViewById(R.id.stock_name);

			viewHolder.tv_money_date = (TextView) convertView
					.findViewById(R.id.tv_money_date);
			viewHolder.tv_money_part = (TextView) convertView
					.findViewById(R.id.tv_money_part);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		StockHodler stockHodler = stockHodlers.get(position);

		viewHolder.stock_name.setText(stockHodler.getEii_inv());
		// The unit follows a space here, so a capital of 200 shows as "200 万元".
		viewHolder.tv_certification_money.setText(stockHodler
				.getEii_subconam_or_acconam() + " 万元");
		viewHolder.tv_money_date.setText(stockHodler.getCondate());
		// A proportion of 35.5 shows as 35.5%.
		viewHolder.tv_money_part.setText(stockHodler.getConprop() + "%");

		return convertView;
	}

	class ViewHolder {
		TextView stock_name, tv_certification_money, tv_money_date,
				tv_money_part;
	}
}

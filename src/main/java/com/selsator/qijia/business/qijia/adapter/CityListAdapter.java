package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.widget.stickylistheaders.StickyListHeadersAdapter;
import com.selsator.qijia.business.qijia.bean.CityModel;
import com.galdatix.qijia.R;

import java.util.HashMap;
import java.util.List;

/**
 * A city list with sticky headers grouped by the first character of each city's short name.
 * getHeaderId returns that character's code, so rows that share it share a header, and
 * getHeaderView shows the character in upper case. firstLetterMap, filled by the caller, maps a
 * letter to a list position so getLetterPosition can jump to an index.
 */
public class CityListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private List<CityModel> cityModels;
	/**
	 * getLetterPosition lowercases its lookup key, so only lowercase keys in this map can ever
	 * match.
	 */
	private HashMap<String, Integer> firstLetterMap;
	private LayoutInflater layoutInflater;

	public HashMap<String, Integer> getFirstLetterMap() {
		return firstLetterMap;
	}

	public void setFirstLetterMap(HashMap<String, Integer> firstLetterMap) {
		this.firstLetterMap = firstLetterMap;
	}

	public CityListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		firstLetterMap = new HashMap<String, Integer>();
	}

	public List<CityModel> getCityModels() {
		return cityModels;
	}

	public void setCityModels(List<CityModel> cityModels) {
		this.cityModels = cityModels;
	}

	@Override
	public int getCount() {
		return cityModels == null ? 0 : cityModels.size();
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
		Viewholder viewholder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_city_model, null);
			viewholder = new Viewholder();
			viewholder.item_city_model_name = (TextView) convertView.findViewById(R.id.item_city_model_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// Only the city name is bound. Headers come from getHeaderView.
		viewholder.item_city_model_name.setText(cityModels.get(position).getCityName());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// set header text as first char of the short name
		HeadViewHolder viewholder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_city_modle_tab, null);
			viewholder = new HeadViewHolder();
			viewholder.item_city_model_nameshort = (TextView) convertView.findViewById(R.id.item_city_model_nameshort);
			convertView.setTag(viewholder);
		} else {
			viewholder = (HeadViewHolder) convertView.getTag();
		}
		// The short name must be non-empty because charAt(0) is read. For example, "bj" gives the
		// header "B".
		String cityShort = cityModels.get(position).getCityShort();
		viewholder.item_city_model_nameshort.setText(new StringBuilder(String.valueOf(cityShort
				.charAt(0))).toString().toUpperCase());
		return convertView;
	}

	/**
	 * 传入字母从而得到TextView中显示此字母的位置 getLetterPosition返回数据位置
	 */
	public int getLetterPosition(String letter) {
		String s = letter.toLowerCase();
		Integer integer = firstLetterMap.get(s);
		// An unknown letter gives position 0, which is the top of the list.
		return integer == null ? 0 : integer;
	}

	@Override
	public long getHeaderId(int position) {
		String cityShort = cityModels.get(position).getCityShort();
		// The first character is widened to a long. For example, 'b' becomes 98, so cities
		// starting with 'b' get the same header id.
		return cityShort.charAt(0);
	}

	public static class HeadViewHolder {
		private TextView item_city_model_nameshort;
	}

	public static class Viewholder {
		private TextView item_city_model_name;
	}

}

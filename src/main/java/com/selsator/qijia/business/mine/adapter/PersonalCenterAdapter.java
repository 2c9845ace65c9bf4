/*
 * Supplies rows for a personal-center list from two parallel arrays passed to setData: a name and
 * an icon resource for each row. Each row is inflated fresh, and the first four positions get
 * fixed styling. The fourth position becomes a centered, red, text-only row.
 */
package com.selsator.qijia.business.mine.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatix.qijia.R;

public class PersonalCenterAdapter extends BaseAdapter {

	private int count = 0;
	private int[] functionIcons;
	private String[] functionNameStrings;
	private Context context;


	public PersonalCenterAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Both arrays are read by the same index, so functionIcons must be at least as long as
	 * functionNameStrings. The row count follows the names array.
	 */
	public void setData(String[] functionNameStrings, int[] functionIcons) {
		this.functionIcons = functionIcons;
		this.functionNameStrings = functionNameStrings;
	}

	public void setMsgCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		// Reads the names array without a null check, so setData has to run before the adapter is
		// attached to a list.
		return functionNameStrings.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 // A new row is inflated on every call and convertView is not reused, so visibility and
		 // color changes made for one position never carry into another.
		 View  view=  LayoutInflater.from(context).inflate(R.layout.item_individual_center, null);
		TextView tv_ic = (TextView) view.findViewById(R.id.tv_ic);
		ImageView img_ic = (ImageView) view.findViewById(R.id.img_ic);
		View blank_individual = view.findViewById(R.id.blank_individual);
		View line_ic = view.findViewById(R.id.line_ic);
		// Positions beyond 3 keep the layout's default visibility and styling.
		if (position== 0) {				
			blank_individual.setVisibility(View.VISIBLE);
			line_ic.setVisibility(View.VISIBLE);
			img_ic.setVisibility(View.VISIBLE);
			tv_ic.setTextColor(context.getResources().getColor(R.color.me_text_blue));
			tv_ic.setGravity(Gravity.LEFT);
		}else if(position==1){
					blank_individual.setVisibility(View.GONE);	
					line_ic.setVisibility(View.GONE);				

				}
		else if (position == 2) {
			blank_individual.setVisibility(View.VISIBLE);
			line_ic.setVisibility(View.GONE);
			
		} else if (position == 3) {
			blank_individual.setVisibility(View.VISIBLE);
			line_ic.setVisibility(View.GONE);
			img_ic.setVisibility(View.GONE);
			// With MATCH_PARENT width, the CENTER_HORIZONTAL gravity centers the text across the
			// whole row once the icon is gone.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_ic.setLayoutParams(lp);
			tv_ic.setGravity(Gravity.CENTER_HORIZONTAL);
			tv_ic.setTextColor(context.getResources().getColor(R.color.me_red));

		}
		
		tv_ic.setText(functionNameStrings[position]);
		// Runs for every position, including 3 where the icon is hidden, so the icon array still
		// needs an entry at that index.
		img_ic.setImageResource(functionIcons[position]);
		return view;
	}

}

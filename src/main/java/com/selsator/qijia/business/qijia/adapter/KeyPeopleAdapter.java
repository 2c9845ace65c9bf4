/*
 * Lists a company's key people, each row showing a name on the left and a position on the right
 * from a KeyPeople entry. Rows reuse a shared layout whose extra label and arrow are hidden here:
 * the arrow once when the view is inflated, the extra label on every bind. Names and positions
 * lose their plain spaces before display, and a missing name shows as 不详. The people list is held
 * by reference from setKeyPeoples, and a null list gives zero rows.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.KeyPeople;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 
 * 企页 - 核心人员
 *
 */

public class KeyPeopleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned on every getView call to the holder of the row being bound; nothing reads it
	 * between calls.
	 */
	private ViewHolder viewHolder;
	private ArrayList<KeyPeople> keyPeoples;

	public KeyPeopleAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @return the keyPeoples
	 */
	public ArrayList<KeyPeople> getKeyPeoples() {
		return keyPeoples;
	}

	/**
	 * @param keyPeoples
	 *            the keyPeoples to set
	 */
	public void setKeyPeoples(ArrayList<KeyPeople> keyPeoples) {
		this.keyPeoples = keyPeoples;
	}

	@Override
	public int getCount() {

		return keyPeoples == null ? 0 : keyPeoples.size();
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
	public View getView(int position, View converView, ViewGroup parent) {

		if (converView == null) {

			converView = View.inflate(context,
					R.layout.common_item_haft_adapter, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_item_left = (TextView) converView
					.findViewById(R.id.tv_item_left);
			viewHolder.tv_item_faren = (TextView) converView
					.findViewById(R.id.tv_item_faren);
			viewHolder.tv_item_right = (TextView) converView
					.findViewById(R.id.tv_item_right);
			viewHolder.iv_arrow_right = (ImageView) converView
					.findViewById(R.id.iv_arrow_right);
			// Hidden only at inflation; nothing in getView shows it again, so recycled views keep
			// it hidden.
			viewHolder.iv_arrow_right.setVisibility(View.GONE);

			converView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) converView.getTag();

		}

		KeyPeople keyPeople = keyPeoples.get(position);

		String name = keyPeople.getEpp_name();
		name = TextUtils.isEmpty(name) ? "不详" : name;
		// replaceAll takes a regex of one plain space, so "A B C" becomes "ABC" while tabs and
		// other whitespace stay.
		viewHolder.tv_item_left.setText(name.replaceAll(" ", ""));
		// Hidden on every bind because this list does not use the layout's extra label.
		viewHolder.tv_item_faren.setVisibility(View.GONE);

		String position_name = keyPeople.getEpp_positionname();
		// Only a non-empty position name is set. An empty position clears the label, so a
		// recycled row does not keep the previous row's text.
		if (!TextUtils.isEmpty(position_name)) {

			viewHolder.tv_item_right.setText(position_name.replaceAll(" ", ""));
		} else {
			viewHolder.tv_item_right.setText("");
		}

		return converView;
	}

	class ViewHolder {

		TextView tv_item_left, tv_item_right, tv_item_faren;
		ImageView iv_arrow_right;
	}
}

package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.AuthenticationItemInfo;
import com.selsator.qijia.business.qijia.manager.AuthenticationvViewBuilder;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * Each row shows one group of name/value pairs. A row view is built with as many child views as
 * its group has entries, and its holder keeps one left/right TextView pair per child, in child
 * order. getView fills pair i from group entry i and hides any pair that has no matching entry.
 * The data is supplied through the setter, and the count is 0 while it is null.
 */
public class AuthenticationListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ArrayList<AuthenticationItemInfo>> authenticationItemInfos;
	private ViewHolder viewHolder;

	public ArrayList<ArrayList<AuthenticationItemInfo>> getAuthenticationItemInfos() {
		return authenticationItemInfos;
	}

	public void setAuthenticationItemInfos(ArrayList<ArrayList<AuthenticationItemInfo>> authenticationItemInfos) {
		this.authenticationItemInfos = authenticationItemInfos;
	}

	public AuthenticationListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return authenticationItemInfos == null ? 0 : authenticationItemInfos.size();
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
		ArrayList<AuthenticationItemInfo> authenticationInfos = authenticationItemInfos.get(position);
		if (convertView == null || ((ViewGroup) convertView).getChildCount() < authenticationInfos.size()) {
			// The row view is built with one child per item of the list that needs it. A
			// recycled view with too few children is rebuilt; one with more keeps its extra children.
			convertView = AuthenticationvViewBuilder.getAuthenticationView(context, authenticationInfos.size());
			// viewHolder is a shared field that is reassigned on every call. It only describes the
			// row being bound in the current call.
			viewHolder = new ViewHolder();
			ViewGroup viewGroup = (ViewGroup) convertView;
			int childCount = viewGroup.getChildCount();
			// One holder item is created per child, in child order, so holder index i lines up
			// with group entry i.
			for (int i = 0; i < childCount; i++) {
				View childAt = viewGroup.getChildAt(i);
				ViewHolder.ViewholderItem viewholderItem = new ViewHolder.ViewholderItem();
				viewholderItem.tv_left_item = (TextView) childAt.findViewById(R.id.tv_left_item);
				viewholderItem.tv_right_item = (TextView) childAt.findViewById(R.id.tv_right_item);
				viewHolder.getViewholderItems().add(viewholderItem);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArrayList<ViewHolder.ViewholderItem> viewholderItems = viewHolder.getViewholderItems();
		for (int i = 0; i < viewholderItems.size(); i++) {
			ViewHolder.ViewholderItem viewholderItem = viewholderItems.get(i);
			// A recycled view can have more children than the current group. For those, get(i)
			// throws and the catch hides both TextViews. For example, a row with 5 children
			// showing a 3-entry group hides children 3 and 4.
			try {
				AuthenticationItemInfo authenticationItemInfo = authenticationInfos.get(i);
				// Visibility is restored because a recycled child may have been hidden by an
				// earlier, shorter group.
				viewholderItem.tv_left_item.setVisibility(View.VISIBLE);
				viewholderItem.tv_right_item.setVisibility(View.VISIBLE);
				String name = authenticationItemInfo.getName();
				// Null or empty names become "" before replaceAll. Spaces are removed only from
				// the name, so "A B" shows as "AB".
				if (TextUtils.isEmpty(name)) {
					name = "";
				}
				viewholderItem.tv_left_item.setText(name.replaceAll(" ", ""));
				String value = authenticationItemInfo.getValue();
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				viewholderItem.tv_right_item.setText(value);
			} catch (Exception e) {
				viewholderItem.tv_left_item.setVisibility(View.GONE);
				viewholderItem.tv_right_item.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		/**
		 * The initial capacity is 10, and the list grows when a row has more children.
		 */
		ArrayList<ViewholderItem> viewholderItems = new ArrayList<>(10);

		public ArrayList<ViewholderItem> getViewholderItems() {
			return viewholderItems;
		}

		public void setViewholderItems(ArrayList<ViewholderItem> viewholderItems) {
			this.viewholderItems = viewholderItems;
		}

		public ViewHolder() {
		}

		public static class ViewholderItem {
			TextView tv_left_item;
			TextView tv_right_item;
		}
	}
}

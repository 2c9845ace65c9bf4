/*
 * Binds a list of groups to rows showing each group's name and its count in brackets, and forwards
 * taps on a row's edit icon to the callback with that group's id and name. Rows are recycled
 * through a ViewHolder stored as the view's tag. The list is held by reference, so changes made to
 * it appear after notifyDataSetChanged.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.Group;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * 编辑分组列表：每行分组名称和人数，点编辑图标通过EditNameCallBack修改名称
 */
public class EditGroupListAdapter extends BaseAdapter {

	private List<Group> groups;
	private Context mContext;
	private EditNameCallBack editNameCallBack;

	public EditGroupListAdapter(List<Group> groups, Context mContext) {
		this.groups = groups;
		this.mContext = mContext;
	}

	public void setEditNameCallBack(EditNameCallBack editNameCallBack) {
		this.editNameCallBack = editNameCallBack;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still index into the list directly.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_edit_group, null);
			holder = new ViewHolder();
			holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
			holder.iv_group_edit = (ImageView) convertView.findViewById(R.id.iv_group_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Group group = groups.get(position);
		holder.tv_group_name.setText(group.getName());
		holder.tv_group_count.setText("(" + group.getCount() + ")");
		// A new listener is set on every bind, so a recycled row reports the group now at its
		// position, not the one the row was first built for.
		holder.iv_group_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback field is read at click time, so a callback set after the rows are
				// drawn still receives taps.
				if (editNameCallBack != null) {
					editNameCallBack.onEditCallBack(group.getId(), group.getName());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_group_name;
		TextView tv_group_count;
		ImageView iv_group_edit;
	}

	public interface EditNameCallBack {
		void onEditCallBack(String id, String name);
	}
}

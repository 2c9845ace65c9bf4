/*
 * Shows a list of MsgInfo messages, each row with a title, a labelled publish date, the alert text
 * and an unread marker. Rows are recycled through a ViewHolder stored as the row's tag.
 * setMessageList only swaps the list reference, so the caller has to refresh the list view for the
 * change to show.
 */
package com.selsator.qijia.business.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.galdatix.qijia.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MsgInfo> messageList;

	public List<MsgInfo> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MsgInfo> messageList) {
		this.messageList = messageList;
	}

	public MessageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any messages are set.
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private ViewHolder holder;

	@Override
	public View getView(int index, View rowView, ViewGroup parent) {

		// Views are looked up only when a row is first inflated. A recycled row gets its holder
		// back from the tag set below.
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = View.inflate(context, R.layout.item_msg_list, null);
			holder.tv_title = (TextView) rowView
					.findViewById(R.id.tv_my_info_title);
			holder.tv_date = (TextView) rowView
					.findViewById(R.id.tv_my_info_time);
			holder.tv_content = (TextView) rowView
					.findViewById(R.id.tv_my_info_content);
			holder.iv_mine_icon = (ImageView) rowView
					.findViewById(R.id.iv_mine_icon);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// Guards against an index past the end or a null entry. In those cases a recycled row
		// keeps whatever text it showed before.
		if (messageList != null && index < messageList.size()) {
			MsgInfo message = messageList.get(index);
			if (message != null) {

				holder.tv_title.setText(message.getTitle());
				// The date is shown after a fixed label prefix.
				holder.tv_date.setText("发布日期：" + message.getTime());
				holder.tv_content.setText(message.getAlert());
				// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows
				// line up the same.
				if (!message.isRead()) {
					holder.iv_mine_icon.setVisibility(View.VISIBLE);
				} else {
					holder.iv_mine_icon.setVisibility(View.INVISIBLE);
				}
			}
		}

		return rowView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_content;
		ImageView iv_mine_icon;

	}
}

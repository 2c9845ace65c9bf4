/*
 * Feeds Comment objects into item_comment rows: the commenter's image through ImageUtils with a
 * default person drawable as fallback, then name, comment text and create_date. setComments only
 * swaps the list reference, so the list view shows the change on its next redraw or
 * notifyDataSetChanged.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.Comment;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.widget.CircleImageView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 焦点评论列表：评论人的头像和名称、评论内容和时间
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until setComments is called; getCount then reports 0 rows and getView is never asked
	 * for one.
	 */
	private ArrayList<Comment> comments;

	public CommentAdapter(Context context) {
		this.context = context;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change meaning when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A local holder rather than a field, so each call touches only its own row's views.
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.iv_comment_head = (CircleImageView) convertView.findViewById(R.id.iv_comment_head);
			holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read by position without a bounds check, relying on getCount.
		Comment comment = comments.get(position);
		ImageUtils.setImageView(context, comment.getImg_path(), holder.iv_comment_head,
				R.drawable.default_person_img);
		holder.tv_comment_name.setText(comment.getName());
		holder.tv_comment_content.setText(comment.getComment());
		holder.tv_comment_time.setText(comment.getCreate_date());
		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_comment_head;
		TextView tv_comment_name;
		TextView tv_comment_content;
		TextView tv_comment_time;
	}
}

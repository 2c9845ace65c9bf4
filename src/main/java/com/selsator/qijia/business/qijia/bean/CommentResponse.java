/*
 * Reply of the comment list: BaseResponse's status fields plus a body that pairs a total count
 * with a list of Comment items.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 焦点评论列表返回
 */
public class CommentResponse extends BaseResponse {

	private static final long serialVersionUID = 5503826047134577396L;

	private CommentResponseBody data;

	public CommentResponseBody getData() {
		return data;
	}

	public void setData(CommentResponseBody data) {
		this.data = data;
	}

	/**
	 * total and list are separate fields, and nothing here ties them together, so total need not
	 * equal list.size(). Either may be unset: total defaults to 0 and list to null.
	 */
	public static class CommentResponseBody implements Serializable {
		private static final long serialVersionUID = -6617394728302146170L;
		private long total;
		private ArrayList<Comment> list;

		public long getTotal() {
			return total;
		}

		public void setTotal(long total) {
			this.total = total;
		}

		public ArrayList<Comment> getList() {
			return list;
		}

		public void setList(ArrayList<Comment> list) {
			this.list = list;
		}
	}
}

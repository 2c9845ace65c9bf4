/*
 * Reply of the add-favorite call: the status fields inherited from BaseResponse plus a data body
 * whose only content is the new record's id, kept as a string.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;

/**
 * 关注企业返回，data中为关注记录id
 */
public class AddFavoriteResponse extends BaseResponse {

	private static final long serialVersionUID = -3307569132958713840L;

	private AddFavoriteResponseBody data;

	public AddFavoriteResponseBody getData() {
		return data;
	}

	public void setData(AddFavoriteResponseBody data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it can be created and serialized without an enclosing response
	 * instance.
	 */
	public static class AddFavoriteResponseBody implements Serializable {
		private static final long serialVersionUID = 6019547208853381924L;
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}

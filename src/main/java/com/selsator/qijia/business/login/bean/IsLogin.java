/*
 * Model for the single saved login flag, stored as one database row keyed by its id.
 */
package com.selsator.qijia.business.login.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 登录状态，数据库中只保存一条
 */
public class IsLogin {
	@Id
	private String id;
	public boolean isLogin;

	public IsLogin() {
	}

	public IsLogin(boolean isLogin, String id) {
		this.isLogin = isLogin;
		this.id = id;
	}
}

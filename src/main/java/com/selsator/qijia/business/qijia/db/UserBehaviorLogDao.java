/*
 * Buffers user-behaviour log records in the local database. addLog builds a record for a company
 * click and saves it, all() reads every stored record regardless of user, and clearAll empties the
 * table. Reading and clearing are separate calls, so records saved between them are removed
 * without being read.
 */
package com.selsator.qijia.business.qijia.db;

import android.content.Context;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.qijia.bean.LogUserBehavior;
import com.selsator.qijia.framework.dao.BaseDao;
import com.selsator.qijia.utils.DateUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class UserBehaviorLogDao extends BaseDao{

	public UserBehaviorLogDao(Context mAct) {
		super(mAct);
	}
	/**插入一条记录进数据库
	 * @param saveBean
	 * @throws DbException
	 */
	public void save(LogUserBehavior saveBean) throws DbException{
		dbUtils.save(saveBean);
	}
	
	/**查询所有本地的行为日志
	 * @return 
	 * @throws DbException 
	 */
	public List<LogUserBehavior> all() throws DbException{
		List<LogUserBehavior> all = dbUtils.findAll(LogUserBehavior.class);
		return all;
	}
	
	/**删除所有行为日志
	 * @throws DbException
	 */
	public void clearAll()throws DbException{
		dbUtils.deleteAll(LogUserBehavior.class);
	}
	
	/**
	 * 添加点击企业的日志
	 * @param targetId companyId
	 */
	public void addLog(int targetId) throws DbException{
		// Logging is skipped while the application context or user info is unavailable; an empty
		// user id is not checked.
		if (EntPlusApplication.mContext==null||EntPlusApplication.getUserInfo()==null) {
			return ;
		}
		String phoneId = EntPlusApplication.getUserInfo().getUserId();
		LogUserBehavior logUserBehavior = new LogUserBehavior();
		logUserBehavior.setUserId(phoneId);
		logUserBehavior.setType(1);
		logUserBehavior.setTargetId(targetId);
		// Visit time is stored as a formatted date-time string from DateUtil, not as a millisecond
		// value.
		logUserBehavior.setVisit_time_mobile_str(DateUtil.getCurrentDateTimeyyyy_MM_dd_HH_mm_ss());
		dbUtils.save(logUserBehavior);
	}
	
}

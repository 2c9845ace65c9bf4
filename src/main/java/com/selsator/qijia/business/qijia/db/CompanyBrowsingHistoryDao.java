/*
 * Keeps a per-user list of recently viewed companies in the local database, capped at ten rows,
 * through the dbUtils handle inherited from BaseDao. insertToDB(bean) is the entry point. It
 * restamps a company already stored, or adds a new one; when ten rows exist, it drops the oldest
 * by rewriting the user's whole list. Every method except isExist and delete first needs a
 * logged-in user with a non-empty id. Without one, they return null, or true for deleteAll, and do
 * not touch the database. Ordering depends on the time column, which insertToDB sets from the
 * current millisecond clock.
 */
package com.selsator.qijia.business.qijia.db;

import android.content.Context;
import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.dao.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 最近浏览
 */
public class CompanyBrowsingHistoryDao extends BaseDao{

	public CompanyBrowsingHistoryDao(Context mAct) {
		super(mAct);
	}

	/**插入一条记录进数据库
	 * @param bean
	 * @throws DbException
	 */
	public void insertToDB(SimpleCompnayInfo bean) throws DbException{
		// The lookup matches lcid only. When no user is logged in it returns null, and the check
		// just below returns before that null matters.
		List<SimpleCompnayInfo> find = findById(bean.getLcid()+"");
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			return;
		}
		if (find==null||find.size()==0) {//不存在就添加进去
			bean.setTime(System.currentTimeMillis());
			bean.setUserId(userInfo.getUserId());
			List<SimpleCompnayInfo> allHistoryBrowsing = findAll();
			// Example: the user has 10 rows, newest first. Index 9, the oldest of them, is dropped
			// and the new bean goes to index 0. The user's rows are then deleted and the 10 in the
			// list are saved back; older entries keep their stored times, so the time-descending
			// order still holds.
			if (allHistoryBrowsing != null && allHistoryBrowsing.size()>=10) {
				allHistoryBrowsing.remove(9);//移除第10个元素
				allHistoryBrowsing.add(0, bean);	
				//删除所有的历史纪律
				deleteAll();
				//保存list
				insertToDB(allHistoryBrowsing);
			} else {
				dbUtils.save(bean);//添加最新的
			}
		}else{//存在就更新
			// Restamping time moves the existing company to the head of findAll's time-descending
			// order.
			bean.setTime(System.currentTimeMillis());
			bean.setUserId(userInfo.getUserId());
			dbUtils.update(bean);
		}
	}
	
	/**插入一堆数据到数据库
	 * @param datas 
	 * @throws DbException 
	 */
	public void insertToDB(List<SimpleCompnayInfo> datas) throws DbException{
		dbUtils.saveAll(datas);
	}
	/**查询当前用户的所有浏览记录，按时间降序
	 * @return 
	 * @throws DbException 
	 */
	public List<SimpleCompnayInfo> findAll() throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			return null;
		}
		List<SimpleCompnayInfo> all = dbUtils.findAll(Selector.from(SimpleCompnayInfo.class)
				.where("userId", "=", userInfo.getUserId())
				.orderBy("time", true));
		return all;
	}
	/**查询某ID是否存在
	 * @param id
	 * @return
	 * @throws DbException 
	 */
	public boolean isExist(String id) throws DbException {
		// Looks up by the table's id column only, so the current user takes no part in this check.
		SimpleCompnayInfo findById = dbUtils.findById(SimpleCompnayInfo.class, id);
		if (findById!=null) {
			return true;
		}
		return false;
	}
	
	/**删除当前用户的所有浏览记录
	 * @throws DbException
	 */
	public boolean deleteAll()throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			// Returns true even though nothing was deleted when no user is logged in.
			return true;
		}
		dbUtils.delete(SimpleCompnayInfo.class,WhereBuilder.b("userId", "=", userInfo.getUserId()));
		return true;
	}
	/**按type查询当前用户最近的10条记录
	 * @param likeWhat
	 * @return
	 * @throws DbException
	 */
	public List<SimpleCompnayInfo> findByName(String likeWhat) throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			return null;
		}
		// Despite the method name, this filters on the type column and returns at most 10 rows,
		// newest first.
		List<SimpleCompnayInfo> all = dbUtils.findAll(Selector.from(SimpleCompnayInfo.class)
		.where("type", "=", likeWhat).and("userId", "=",userInfo.getUserId() ).orderBy("time", true).limit(10));
		return all;
	}
	/**按lcid查询记录，未登录时返回NULL
	 * @param id
	 * @return
	 * @throws DbException
	 */
	public List<SimpleCompnayInfo> findById(String id) throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			return null;
		}
		List<SimpleCompnayInfo> all = dbUtils.findAll(Selector.from(SimpleCompnayInfo.class)
		.where("lcid", "=", id));
		return all;
	}
	/**先根据id删除
	 * @param id
	 * @return
	 * @throws DbException
	 */
	public boolean delete(String id) throws DbException {
		//先判断存不存在
		boolean isSuccess=false;
		isSuccess = isExist(id);//查询是否存在
		// An absent id returns false without deleting. A present one is loaded again and deleted
		// as an entity.
		if (isSuccess) {//存在
			SimpleCompnayInfo bean = dbUtils.findById(SimpleCompnayInfo.class, id);
			dbUtils.delete(bean);
			isSuccess=true;//删除
		} 
		return isSuccess;
	}
}

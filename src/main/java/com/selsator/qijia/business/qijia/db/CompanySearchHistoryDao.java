/*
 * Stores per-user company search history in the local database via BaseDao's dbUtils. insertToDB
 * stamps the logged-in user's id onto the record and saves it; it does not set saveTime, so the
 * caller supplies it. findByName finds the user's existing entry for a search term, and update
 * rewrites only its saveTime column. That lets a repeated term move to the top of findAll's
 * saveTime-descending order without adding a row. Methods that need a user return null, true or
 * nothing when no user id is available.
 */
package com.selsator.qijia.business.qijia.db;

import android.content.Context;
import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.qijia.bean.CompanySearchHistory;
import com.selsator.qijia.framework.dao.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 搜索记录
 */
public class CompanySearchHistoryDao extends BaseDao{

	public CompanySearchHistoryDao(Context mAct) {
		super(mAct);
	}

	/**插入一条记录进数据库
	 * @param saveBean
	 * @throws DbException
	 */
	public void insertToDB(CompanySearchHistory saveBean) throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			// No record is saved when no user is logged in, so history is never stored without an
			// owner.
			return;
		}
		saveBean.setUserId(userInfo.getUserId());
		dbUtils.save(saveBean);
	}
	
	public void update(CompanySearchHistory saveBean)throws DbException{
		// Only the saveTime column is written; other changed fields on saveBean are not persisted
		// by this call.
		dbUtils.update(saveBean, "saveTime");//保存
		
	}
	/**插入一堆数据到数据库
	 * @param datas 
	 * @throws DbException 
	 */
	public void insertToDB(List<CompanySearchHistory> datas) throws DbException{
		// Saves the records as given; unlike the single-record overload, no userId is stamped
		// here.
		dbUtils.saveAll(datas);
	}
	/**查询当前用户的所有搜索记录，按时间降序
	 * @return 
	 * @throws DbException 
	 */
	public List<CompanySearchHistory> findAll() throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			return null;
		}
		List<CompanySearchHistory> all = dbUtils.findAll(Selector.from(CompanySearchHistory.class)
				.where("userId", "=", userInfo.getUserId())
				.orderBy("saveTime", true));
		return all;
	}
	/**查询某ID是否存在
	 * @param newId
	 * @return
	 * @throws DbException 
	 */
	public boolean isExist(String newId) throws DbException {
		// Matches on the id column only, without a user filter.
		CompanySearchHistory findById = dbUtils.findById(CompanySearchHistory.class, newId);
		if (findById!=null) {
			return true;
		}
		return false;
	}
	
	/**查询当前用户下某个名称的记录
	 * @param name
	 * @return
	 * @throws DbException
	 */
	public CompanySearchHistory findByName(String name)throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			return null;
		}
		// findFirst yields at most one record, so only one entry comes back even if a term was
		// stored twice.
		CompanySearchHistory findWhere = dbUtils.findFirst(Selector.from(CompanySearchHistory.class)
				.where("name", "=", name).and("userId", "=", userInfo.getUserId()));
		return findWhere;
		
	}
	/**删除当前用户的所有搜索记录
	 * @throws DbException
	 */
	public boolean deleteAll()throws DbException{
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo==null||TextUtils.isEmpty(userInfo.getUserId())) {
			// Reports true without deleting anything when no user is logged in.
			return true;
		}
		
		dbUtils.delete(CompanySearchHistory.class,WhereBuilder.b("userId", "=", userInfo.getUserId()));
		return true;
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
		// An absent id returns false. A present one is reloaded and deleted as an entity.
		if (isSuccess) {//存在
			CompanySearchHistory bean = dbUtils.findById(CompanySearchHistory.class, id);
			dbUtils.delete(bean);
			isSuccess=true;//删除
		} 
		return isSuccess;
	}
}

/*
 * Wraps the DbUtils handle inherited from BaseDao to store and query company records. It saves
 * SimpleCompnayInfo rows one at a time or in a batch, and it can fetch or wipe all of them. The id
 * check and the name-and-type search read the CommonCompanyInfo table instead. Every method passes
 * DbException on to its caller.
 */
package com.selsator.qijia.business.attentioncompany.db;

import android.content.Context;

import com.selsator.qijia.business.qijia.bean.CommonCompanyInfo;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.dao.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CommonCompanyDao extends BaseDao {

	public CommonCompanyDao(Context mContext) {
		super(mContext);
	}

	/**
	 * 插入一条公司数据
	 * 
	 * @param contacts
	 * @throws DbException
	 */

	public void insertToDB(SimpleCompnayInfo contacts)
			throws DbException {
		
		dbUtils.save(contacts);
	}
	
	/**
	 * 批量插入数据库
	 * 
	 * @param listBeans
	 * @throws DbException
	 */

	public void insertToDB(List<SimpleCompnayInfo> listBeans)
			throws DbException {
		// A null list is ignored without touching the database, while an empty list is still
		// handed to saveAll.
		if (listBeans != null) {
			dbUtils.saveAll(listBeans);
		}
	}

	/**
	 * 查询所有
	 * 
	 * @return
	 * @throws DbException
	 */

	public List<SimpleCompnayInfo> findAll() throws DbException {
		List<SimpleCompnayInfo> list = dbUtils
				.findAll(SimpleCompnayInfo.class);
		return list;
	}

	

	/**
	 * 根据id判断是否存在
	 * 
	 * @param newId
	 * @return
	 * @throws DbException
	 */
	public boolean isExist(String newId) throws DbException {
		// The method returns true only when a CommonCompanyInfo row has this id, which is a
		// different table from the one insertToDB writes.
		CommonCompanyInfo info = dbUtils.findById(
				CommonCompanyInfo.class, newId);
		if (null != info) {
			return true;
		}
		return false;
	}


	/**
	 * 删除所有
	 * 
	 * @return
	 * @throws DbException
	 */
	public boolean deleteAll() throws DbException {
		// The method always returns true, so a failure shows up only as a thrown DbException.
		dbUtils.deleteAll(SimpleCompnayInfo.class);
		return true;
	}

	/**
	 * 按名称模糊查询，按type筛选后数据
	 * 
	 * @param likeWhat
	 * @param type
	 * @return
	 * @throws DbException
	 */
	@SuppressWarnings("unchecked")
	public List<SimpleCompnayInfo> findByName(
			String likeWhat, int type) throws DbException {
		// For likeWhat "bank" and type 2, the query becomes title like "%bank%" and type = 2. A %
		// or _ inside likeWhat acts as a wildcard, and a null likeWhat becomes the text "%null%"
		// through string concatenation.
		List<SimpleCompnayInfo> list = dbUtils
				.findAll(Selector
						.from(CommonCompanyInfo.class)
						.where("title", "like", "%" + likeWhat + "%")
						.and("type", "=", type));
		return list;
	}

}

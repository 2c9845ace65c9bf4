/*
 * Keeps a company search history in a database through CompanySearchHistoryDao, capped near ten
 * entries. Each public static method builds a fresh manager with its own DAO and hands the call to
 * the matching private instance method.
 */
package com.selsator.qijia.business.qijia.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.qijia.bean.CompanySearchHistory;
import com.selsator.qijia.business.qijia.db.CompanySearchHistoryDao;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CompanySearchHistoryManager {
	private CompanySearchHistoryDao historyDao;
	private CompanySearchHistoryManager(Context context){
		historyDao = new CompanySearchHistoryDao(context);
	}
	
	public static void saveToDb(Context context, CompanySearchHistory bean) throws DbException{
		CompanySearchHistoryManager manager = new CompanySearchHistoryManager(context);
		manager.saveToDb(bean);
	}
	
	private void saveToDb(CompanySearchHistory bean) throws DbException{
		// A name already stored only gets its save time refreshed, and no new row is added.
		CompanySearchHistory saveBean = historyDao.findByName(bean.getName());
		if(saveBean == null){
			List<CompanySearchHistory> searchHistoryList = historyDao.findAll();
			// With ten stored rows, the one at index 9 in findAll's order is dropped, the new
			// entry goes first, and the table is rewritten, which leaves ten rows.
			if (searchHistoryList != null && searchHistoryList.size() >= 10) {
				searchHistoryList.remove(9);
				LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
				// The new entry gets a user id only when a logged-in user with a non-empty id
				// exists.
				if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
					bean.setUserId(userInfo.getUserId());
				}
				searchHistoryList.add(0, bean);
				historyDao.deleteAll();
				historyDao.insertToDB(searchHistoryList);
			}else{
				historyDao.insertToDB(bean);
			}
		}else{
			saveBean.setSaveTime(System.currentTimeMillis());
			historyDao.update(saveBean);
		}
	}
	
	public static List<CompanySearchHistory> getAllHistorys(Context context)throws DbException{
		CompanySearchHistoryManager manager = new CompanySearchHistoryManager(context);
		return manager.getAllHistorys();
	}
	
	private List<CompanySearchHistory> getAllHistorys()throws DbException{
		if (historyDao != null) {
			return historyDao.findAll();
		}
		return null;
	}
}

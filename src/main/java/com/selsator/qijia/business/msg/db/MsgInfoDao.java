/*
 * Wraps xUtils DbUtils calls on the MsgInfo table through the dbUtils field from BaseDao. Messages
 * belong to a user through userId, and "0" marks a message shared with everyone. findAll mixes the
 * shared rows with the current user's own, and addDefaultMsg seeds one shared welcome row. Most
 * methods pass DbException to the caller, while updateStatus and addDefaultMsg print it and carry
 * on.
 */
package com.selsator.qijia.business.msg.db;

import android.content.Context;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.selsator.qijia.framework.dao.BaseDao;
import com.selsator.qijia.utils.DateUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MsgInfoDao extends BaseDao {

	
	public MsgInfoDao(Context context) {
		super(context);
	}
    
	public void insertToDB(MsgInfo bean) throws DbException {
		dbUtils.save(bean);
	}
	
	public void insertToDB(List<MsgInfo> beans) throws DbException {
		dbUtils.saveAll(beans);
	}
    
	public List<MsgInfo> findAll()throws DbException{
		EntPlusApplication mContext = EntPlusApplication.mContext;
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		List<MsgInfo> infos;
		// With a logged-in user, returns that user's rows plus the shared "0" rows; without one,
		// returns only the shared rows.
		if(userInfo!=null){
			 infos = dbUtils.findAll(Selector.from(MsgInfo.class).where("userId","=",userInfo.getUserId()).or("userId","=","0"));
		}else{
			 infos = dbUtils.findAll(Selector.from(MsgInfo.class).where("userId","=","0"));
		}
		return infos;
	}
	
    
	public boolean isExist(String newId)throws DbException{
		boolean isExist = false;
		 // Looks up by primary key, so newId must be the message's id value.
		 MsgInfo bean = dbUtils.findById(MsgInfo.class, newId);
	    	if(bean!=null){
	    		isExist = true;
	    	}
		return isExist;
	}
	
	public boolean deleteAll()throws DbException{
		dbUtils.deleteAll(MsgInfo.class);
		return true;
	}
	
	public List<MsgInfo> findByName(String likeWhat)throws DbException{
		// Matches any title containing likeWhat as a substring, so an empty string matches every
		// title.
		List<MsgInfo> list = dbUtils.findAll(Selector.from(MsgInfo.class).where("title", "like", "%"+likeWhat+"%"));
		return list;
	}
	
	public boolean delete(String id)throws DbException{
		boolean isSuccess = false;
		// Returns false without touching the table when no row has this id.
		if(isExist(id)){
			MsgInfo bean = dbUtils.findById(MsgInfo.class, id);
			dbUtils.delete(bean);
			isSuccess = true;
		}
		return isSuccess;
	}

	public void updateStatus(MsgInfo msgInfo) {
		try {
			// Writes only the isRead column of the row whose id matches, leaving the stored title,
			// text and time as they were.
			dbUtils.update(msgInfo, WhereBuilder.b("id", "=", msgInfo.getId()), "isRead");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addDefaultMsg() {
		MsgInfo msgInfo = new MsgInfo();
		msgInfo.setUserid("0");
		msgInfo.setTitle("京津冀企信欢迎您");
		msgInfo.setAlert("京津冀企信欢迎您");
		msgInfo.setTime(DateUtil.getCurrentTimeForPicName());
		// The fixed id "-1" together with saveOrUpdate means repeated calls keep a single welcome
		// row, refreshing its time instead of adding copies.
		msgInfo.setId("-1");
		try {
			dbUtils.saveOrUpdate(msgInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

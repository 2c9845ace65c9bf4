/*
 * Wraps the inherited dbUtils for the IsLogin table: save a row, read the first row, or delete
 * every row.
 */
package com.selsator.qijia.business.login.dao;

import android.content.Context;

import com.selsator.qijia.business.login.bean.IsLogin;
import com.selsator.qijia.framework.dao.BaseDao;
import com.lidroid.xutils.exception.DbException;

public class ISLoginDao extends BaseDao {

    public ISLoginDao(Context context) {
        super(context);
    }

    public void insertToDB(IsLogin isLogin) throws DbException {
        dbUtils.save(isLogin);
    }

    public IsLogin find() throws DbException {
        return dbUtils.findFirst(IsLogin.class);
    }

    public boolean deleteAll() throws DbException {
        dbUtils.deleteAll(IsLogin.class);
        // Always true; a failed delete surfaces as DbException instead.
        return true;
    }
}

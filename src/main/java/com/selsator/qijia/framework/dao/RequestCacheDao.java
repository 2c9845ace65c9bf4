/*
 * Stores and looks up RequestCache rows in the database inherited from BaseDao. Each method makes
 * one xUtils call and passes any DbException on to its caller.
 */
package com.selsator.qijia.framework.dao;

import android.content.Context;

import com.selsator.qijia.framework.network.bean.RequestCache;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class RequestCacheDao extends BaseDao{

    public RequestCacheDao(Context context) {
        super(context);
    }

    public void insertToDB(RequestCache requestCache) throws DbException{
        dbUtils.save(requestCache);
    }
    public void insertToDB(List<RequestCache> requestCacheList) throws DbException{
        dbUtils.saveAll(requestCacheList);
    }

    public void update(RequestCache requestCache) throws DbException{
        // Writes only the content and saveTime columns of the stored row for this object, so its
        // url and other columns keep their stored values.
        dbUtils.update(requestCache, "content", "saveTime");
    }

    public List<RequestCache> findAll() throws DbException {
        return dbUtils.findAll(RequestCache.class);
    }

    public RequestCache findByUrl(String url) throws DbException {
        RequestCache requestCache = dbUtils.findFirst(Selector.from(RequestCache.class).where("url", "=", url));
        return requestCache;
    }

    public boolean deleteAll() throws DbException{
        dbUtils.deleteAll(RequestCache.class);
        // Returns true whenever deleteAll did not throw; a failure arrives as a DbException, never
        // as false.
        return true;
    }


    public List<RequestCache> findByName(String name) throws DbException {
        List<RequestCache> requestCacheList = dbUtils.findAll(
                Selector.from(RequestCache.class).where("title", "like", "%"+name+"%"));
        return requestCacheList;
    }
}

/*
 * Opens the xUtils database file "taoshu.db" at version 3 and gives subclasses access to it
 * through the public dbUtils field. When the stored version differs, the upgrade listener drops
 * the whole database, so the saved rows are lost on that upgrade.
 */
package com.selsator.qijia.framework.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class BaseDao {
    public DbUtils dbUtils;

    private static final int DB_VERSION = 3;// 数据库版本号

    public BaseDao(final Context context){
        dbUtils = DbUtils.create(context, "taoshu.db", DB_VERSION, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                try {
                    db.dropDb();//删掉数据库
                    //重建数据库
                    DbUtils.create(context,"entplus.db");
                } catch (DbException e) {
                    // A failed drop is only printed, so the constructor still returns normally.
                    e.printStackTrace();
                }
            }
        });
    }
}

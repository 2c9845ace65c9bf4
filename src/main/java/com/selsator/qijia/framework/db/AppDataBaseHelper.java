/*
 * Single shared SQLiteOpenHelper for "taoshu.db" at version 3. Its create step makes no tables,
 * and its upgrade step drops four tables named after bean classes.
 */
package com.selsator.qijia.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "taoshu.db"; // 数据库名称
	private static final int DB_VERSION = 3; // 数据库版本号
	private static AppDataBaseHelper dbOpenHelper = null;

	private AppDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Creates the instance lazily on the first call while holding the class lock. Later calls
	 * return that same instance and ignore their context argument.
	 */
	public static synchronized AppDataBaseHelper getInstance(Context context) {
		if (dbOpenHelper == null) {
			dbOpenHelper = new AppDataBaseHelper(context);
		}
		return dbOpenHelper;
	}

	/**
	 * Creates nothing, so a fresh file gets no tables from this helper.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Uses "drop table if exists", so a table that is missing does not abort the
	 * upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除数据表
		String CompanySearchHistory = "drop table if exists "
				+ "com.entplus.qijia.business.qijia.bean.CompanySearchHistory".replace(".", "_");
		// Each table name is the full class name with dots turned into underscores, e.g. the
		// MsgInfo name becomes com_entplus_qijia_business_msg_bean_MsgInfo.
		String SimpleCompnayInfo = "drop table if exists "
				+ "com.entplus.qijia.business.qijia.bean.SimpleCompnayInfo".replace(".", "_");
		String MsgInfo = "drop table if exists "
				+ "com.entplus.qijia.business.msg.bean.MsgInfo".replace(".", "_");
		String CardInfoNew = "drop table if exists "
				+ "com.entplus.qijia.business.businesscardholder.bean.CardInfoNew".replace(".", "_");

		
		// Nothing here recreates the dropped tables, so after an upgrade they stay absent until
		// other code creates them.
		db.execSQL(CompanySearchHistory);
		db.execSQL(SimpleCompnayInfo);
		db.execSQL(MsgInfo);
		db.execSQL(CardInfoNew);

	}
}

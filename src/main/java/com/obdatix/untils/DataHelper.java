/*
 * Opens the app's SQLite database through ORMLite. It creates the CollectClass and WorkClass
 * tables when the database is first created, and drops and recreates both on any version change.
 * DAOs are built on first request and cached in fields until close clears them.
 */
package com.obdatix.untils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdatix.mode.CollectClass;
import com.obdatix.mode.WorkClass;

import java.sql.SQLException;

/**
 * helper，用于产生bean的dao对象
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

	// 数据库名称
	private static final String DATABASE_NAME = "qtshejz.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	// 这是用于访问数据库表的Dao类
	private Dao<WorkClass, Integer> dao1;
	private Dao<CollectClass, Integer> dao2;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 创建数据库时为各实体类建表
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			// 创建数据库表
			TableUtils.createTable(connectionSource, CollectClass.class);
			TableUtils.createTable(connectionSource, WorkClass.class);

		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "创建数据库失败", e);
			e.printStackTrace();
		}
	}

	// 当数据库需要升级的时候，这个方法会执行
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

		try {
			// The true flag ignores errors such as a missing table, so a partial schema still
			// upgrades.
			TableUtils.dropTable(connectionSource, WorkClass.class, true);
			TableUtils.dropTable(connectionSource, CollectClass.class, true);
			// Recreating the tables after the drops means an upgrade keeps no stored rows.
			onCreate(db, connectionSource);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/* 清空缓存 */
	@Override
	public void close() {
		super.close();
		// Clearing the cached DAOs makes the next getter call request them from getDao again.
		dao1 = null;
		dao2 = null;

	}

	// 获取操作的Dao类的实例
	public Dao<WorkClass, Integer> getWorkHelperDao() {
		if (dao1 == null) {
			try {
				// If getDao throws, the field stays null and null is returned; the next call tries
				// again.
				dao1 = getDao(WorkClass.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao1;
	}
	public Dao<CollectClass, Integer> getColHelperDao() {
		if (dao2 == null) {
			try {
				dao2 = getDao(CollectClass.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao2;
	}

}

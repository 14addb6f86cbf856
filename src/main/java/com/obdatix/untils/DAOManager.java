/*
 * Wraps two ORMLite DAOs from DataHelper behind a shared instance that getInstance builds lazily
 * and close tears down. One DAO stores WorkClass rows and the other CollectClass rows, and each
 * CollectClass row holds only the id of a WorkClass record marked as collected. findCollect joins
 * the two by looking up WorkClass rows whose id is in that list. Callers must get the instance
 * before any data call. After close, a fresh getInstance call is needed because the helper has
 * been released.
 */
package com.obdatix.untils;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.CollectClass;
import com.obdatix.mode.WorkClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库的操作
 */
public class DAOManager {

	/**
	 * Shared instance; close resets it to null so the next getInstance opens the helper again.
	 */
	public static DAOManager manager = null;
	public DataHelper helper;
	public Dao<WorkClass, Integer> dao1;
	public Dao<CollectClass, Integer> dao2;

	public DAOManager(Context context) {
		// OpenHelperManager counts this acquisition, and close pairs it with releaseHelper.
		helper = OpenHelperManager.getHelper(context, DataHelper.class);
		dao1 = helper.getWorkHelperDao();
		dao2 = helper.getColHelperDao();
	}

	/**
	 * The first caller's context builds the instance, and later calls reuse it regardless of the
	 * context they pass, until close() is called.
	 */
	public static DAOManager getInstance(Context context) {
		if (manager == null) {
			manager = new DAOManager(context);
		}
		return manager;

	}

	public void close() {
		if (helper != null) {
			helper.close();
			OpenHelperManager.releaseHelper();
			helper = null;
			if (manager == this) {
				manager = null;
			}
		}

	}

	/**
	 * 添加
	 * 
	 * @param persons
	 * @throws SQLException
	 */
	public void add(List<WorkClass> persons) throws SQLException {
		if (persons != null) {
			for (WorkClass person : persons) {
				// Any stored row with the same id is removed first, so each id ends up with one
				// row holding the new values.
				dao1.delete(dao1.queryForEq("id", person.getId()));
				dao1.createOrUpdate(person);
			}
		}

	}
	
	/**
	 *	添加
	 * @param id
	 * @throws SQLException
	 */
	public void add(int id) throws SQLException {
		CollectClass mClass=new CollectClass();
		mClass.setCollectId(id);
		// Inserts only when no row has this collectId, so collecting the same id twice leaves a
		// single row.
		if (BaseUtils.isEmpty(dao2.queryForEq("collectId", id))) {
			dao2.create(mClass);
		}
	}

	/**
	 * 删除
	 * 
	 * @param person
	 * @throws SQLException
	 */
	public void delete(WorkClass person) throws SQLException {
		if (person != null) {
			dao1.delete(person);
		}
	}
	
	public void delete(int id) throws SQLException {
		DeleteBuilder<CollectClass, Integer> mDeleteBuilder=dao2.deleteBuilder();
		Where<CollectClass, Integer> mWhere=mDeleteBuilder.where();
		// Matches every CollectClass row with this collectId, so duplicates are removed together.
		mWhere.eq("collectId", id);
		mDeleteBuilder.delete();
	}

	/**
	 * 更新
	 * 
	 * @param person
	 * @throws SQLException
	 */

	public void update(WorkClass person) throws SQLException {
		if (person != null) {

			DeleteBuilder<WorkClass, Integer> mDeleteBuilder = dao1
					.deleteBuilder();
			Where<WorkClass, Integer> where = mDeleteBuilder.where();
			where.eq("id", person.getId());
			where.reset();
			dao1.createOrUpdate(person);

		}
	}

	/**
	 * 查询
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<Integer> getcollectionId() throws SQLException {
		List<Integer> mList = new ArrayList<Integer>();
		List<CollectClass> list2 = dao2.queryForAll();
		for (CollectClass mClass : list2) {
			mList.add(mClass.getCollectId());
		}
		return mList;
	}

	public List<WorkClass> quary() throws SQLException {
		return dao1.queryForAll();
	}

	public List<WorkClass> findCollect() throws SQLException {
		QueryBuilder<WorkClass, Integer> queryBuilder = dao1.queryBuilder();
		// The collected ids come from getcollectionId; for example, stored ids 3 and 7 yield the
		// WorkClass rows with id 3 or 7, and ids with no matching row are ignored.
		return queryBuilder.where().in("id", getcollectionId()).query();
	}
	
	public void deleall() throws SQLException{
		dao1.delete(dao1.queryForAll());
	}
	
	public void delCollect(int id) throws SQLException{
		List<CollectClass> mList=dao2.queryBuilder().where().eq("collectId", id).query();
		dao2.delete(mList);
		
	}
	
	public void delCollectAll() throws SQLException{
		dao2.delete(dao2.queryForAll());
	}
	
	public boolean isCollect(int id){
		boolean isCollect = false;
		// A query failure is printed and reported as not collected.
		try {
			List<CollectClass> mList=dao2.queryForEq("collectId", id);
			if (!BaseUtils.isEmpty(mList)){
				isCollect = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isCollect;
	}
	public int getCount(){
		int count = 0;
		try {
			// Counts collected ids by loading all CollectClass rows; returns 0 if the query fails.
			count = dao2.queryForAll().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
		
	}
	

}

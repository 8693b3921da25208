/*
 * Declares generic data access keyed by entity class. Queries answer Serializable entities or
 * lists, insert answers a Uri, and the update and delete forms answer an int. Filtering is passed
 * as ICondition objects. A transaction is opened with begingTransaction and closed with commit or
 * rollBack, and each of these reports a boolean.
 */
package com.vallaro.android.common.db;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

/**
 * Entity access: each entity class is a table whose columns are its lower-case fields.
 */
public interface IDao {
	public List<? extends Serializable> selectAll(Class<? extends Serializable> entityClass, String orderBy);

	public List<? extends Serializable> selectByCondition(Class<? extends Serializable> entityClass, ICondition condition);

	public Serializable selectById(Class<? extends Serializable> entityClass, Serializable primaryEntity);

	public long count(Class<? extends Serializable> entityClass, ICondition condition);

	/**
	 * max and min take a field name and answer a Serializable value, not a typed number.
	 */
	public Serializable max(Class<? extends Serializable> entityClass, String fieldname);

	public Serializable min(Class<? extends Serializable> entityClass, String fieldname);

	public Uri insert(Class<? extends Serializable> entityClass, Serializable entity);

	public int insertList(Class<? extends Serializable> entityClass, List<? extends Serializable> entityList);

	public int update(Class<? extends Serializable> entityClass, Serializable destEntity, Serializable srcEntity);

	public int updateByCondition(Class<? extends Serializable> entityClass, ICondition condition, Serializable srcEntity);

	public int delete(Class<? extends Serializable> entityClass, Serializable entity);

	public int deleteByCondition(Class<? extends Serializable> entityClass, ICondition condition);

	public int deleteList(Class<? extends Serializable> entityClass, List<? extends Serializable> entityList);

	public boolean begingTransaction();

	public boolean commit();

	public boolean rollBack();
}

package com.vallaro.android.common.db;

import java.io.Serializable;
import java.util.List;

/**
 * Supplies a selection string with ? placeholders, the values bound to them in order, and a sort
 * order. The DAO passes these to the content resolver unchanged. Its update and delete calls
 * refuse a condition whose value array is null or empty.
 */
public interface ICondition {
	/**
	 * When isAllEquals is true, the DAO requires this entity to be exactly the queried class
	 * before selecting or counting, and refuses a subclass.
	 */
	public Serializable getEntity();

	public void setEntity(Serializable entity);

	/**
	 * Used as the sort order by selectByCondition; count ignores it.
	 */
	public String getOrderBy();

	public void setOrderBy(String orderBy);

	public String groupBy();

	public void setGroupBy(String groupBy);

	/**
	 * @return condition sql
	 */
	public String getConditionSql();
	
	/**
	 * if use entity all sql param equals ( true ) else use some other type of sql params
	 * @return
	 */
	public boolean isAllEquals();
	
	/**
	 * if use entity all sql param equals ( true ) else use some other type of sql params
	 */
	public void setAllEquals(boolean allEquals);

	/**
	 * @return condition value list
	 */
	public String[] getConditionValues() ;

	/**
	 * and condition
	 * @return
	 */
	public ICondition and();

	/**
	 * or condition
	 * @return
	 */
	public ICondition or();

	/**
	 * equals condition
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public ICondition equals(String fieldName, Object fieldValue);

	/**
	 * not equal condition
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public ICondition notEqual(String fieldName, Object fieldValue);

	/**
	 * like condition
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public ICondition like(String fieldName, String fieldValue);

	/**
	 * in condition
	 * @param fieldName
	 * @param fieldValueList
	 * @return
	 */
	public ICondition in(String fieldName, List<Object> fieldValueList);

	/**
	 * not in condition
	 * @param fieldName
	 * @param fieldValueList
	 * @return
	 */
	public ICondition notIn(String fieldName, List<Object> fieldValueList);

	/**
	 * smaller than condition
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public ICondition smallerThan(String fieldName, Object fieldValue);

	/**
	 * smaller than or equals condition
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public ICondition smallerThanOrEquals(String fieldName, Object fieldValue);

	/**
	 * bigger than condition
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public ICondition biggerThan(String fieldName, Object fieldValue);

	/**
	 * bigger than or equals condition
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 */
	public ICondition biggerThanOrEquals(String fieldName, Object fieldValue);

	/**
	 * between condition
	 * @param fieldName
	 * @param startValue
	 * @param endValue
	 * @return 
	 */
	public ICondition between(String fieldName, Object startValue, Object endValue);

	/**
	 * filed is null condition
	 * @param fieldName
	 * @return
	 */
	public ICondition isNull(String fieldName);

	/**
	 * filed not null condition
	 * @param fieldName
	 * @return
	 */
	public ICondition isNotNull(String fieldName);

	/**
	 * use sql condition
	 * CAUTION: ONlY PARAMETER IS SAFE, BEST PRACTICE: NO SINGLE QUOTATION!!!!
	 * @param sql
	 * @param values
	 * @return
	 */
	public ICondition useSqlCondition(String sql, String[] values);

	/**
	 * CAUTION!!!!!!!!!!!!!!! : if use sql condition, can not use =, !=, <, <=, >, =>, IN, NOT IN, LIKE, IS NULL, IS NOT NULL, BETWEEN
	 * 			use above them will be invalidate!!!!!!!!!!!!!!!
	 * group
	 * @param sql
	 * @param values
	 * @param orderBy
	 * @param groupBy
	 * @return
	 */
	public ICondition useSqlCondition(String sql, String[] values, String orderBy, String groupBy);
}

/*
 * Builds the WHERE clause and its bound string arguments for a query or batch operation. The mode
 * is picked each time the clause is read: caller-supplied SQL with its values, an entity whose
 * non-null lowercase fields become "field = ?" terms joined by "and", or a chained list of
 * ConditionItem terms. getConditionSql and getConditionValues rebuild their result from the
 * current state on every call, so read both only after the condition is fully set up. Each "?" in
 * the SQL matches one entry of the values array, in order. Order-by and group-by strings are only
 * stored and handed back.
 */
package com.vallaro.android.common.db;

import com.vallaro.android.common.util.ReflactUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 设定一些方便的条件用于查询或批处理来操作一个实体
 * 当前实现实体与表名、列名一一映射，时间类型映射为TIMESTEMP，从而形成一中指定特定条件的方式
 */
public class BaseCondition implements ICondition
{
	/**
	 * The entity whose getter results drive the all-equals mode; null until it is given to the
	 * constructor or to setEntity.
	 */
	private Serializable mEntity;
	private Class<? extends Serializable> mEntityClass;
	/**
	 * True selects the entity mode over the item list; set whenever a non-null entity is supplied,
	 * and can be cleared by setAllEquals to fall back to the items.
	 */
	private boolean mAllEquals;

	/**
	 * Set by either useSqlCondition overload and never cleared here; once set, the directed SQL
	 * and values win over both other modes.
	 */
	private boolean mUseSqlCondition;
	private String mDirectedSql;
	private String[] mDirectedSqlValues;
	
	/**
	 * Terms and linkers added by the chain methods, kept in call order.
	 */
	private List<ConditionItem> mConditionItemList;
	
	/**
	 * Results of the last generation pass; the generators overwrite them before getConditionSql
	 * and getConditionValues return them.
	 */
	private String mGeneratedConditionSql;
	private String[] mGeneratedConditionValues;
	private String mOrderBy;
	private String mGroupBy;
	
	/**
	 * Pattern used for every Date value bound as an argument, so dates are passed as text in this
	 * millisecond format.
	 */
	private SimpleDateFormat mSqlDateFormat;
	
	public BaseCondition(Serializable entity)
	{
		mEntity = entity;
		// init runs after the entity is stored so that it can take the entity's class and switch
		// on all-equals mode.
		init();
	}
	
	public BaseCondition()
	{
		init();
	}
	
	private void init()
	{
		mUseSqlCondition = false;
		mConditionItemList = new ArrayList<ConditionItem>();
		
		if(mEntity != null)
		{
			mEntityClass = (Class<? extends Serializable>)mEntity.getClass();
			mAllEquals = true;	
		}
		else
		{
			mAllEquals = false;
		}
		
		mSqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	}
		
	/**
	 * Directed SQL takes precedence; otherwise the mode flag picks the generator, which refills
	 * mGeneratedConditionSql before it is returned.
	 */
	@Override
	public String getConditionSql()
	{
		String rtn = null;
		
		if(mUseSqlCondition)
		{
			rtn = mDirectedSql;
		}
		else
		{
			if(mAllEquals)
			{
				generateSqlFromEntity();
			}
			else
			{
				generateSqlFromConditionItemList();
			}
			
			rtn = mGeneratedConditionSql;
		}
		
		return rtn;
	}
	
	/**
	 * Walks the entity class's own declared fields, skipping serialVersionUID and any name not
	 * starting with a lowercase letter, and calls each field's getter obtained from ReflactUtil. A
	 * field adds "name = ? " only when its getter returns non-null: the first bare, later ones
	 * prefixed by " and ". With name "a", age null and city "b" the result is "name = ?  and city
	 * = ? ". A reflective failure prints its stack trace and drops only that field.
	 */
	private void generateSqlFromEntity()
	{
		if(mEntity != null)
		{
			if(mEntityClass != null && mEntityClass.isInstance(mEntity))
			{
				Field[] fieldArray = mEntityClass.getDeclaredFields();
				if(fieldArray != null)
				{
					// Reset here so that repeated calls do not append to the previous result.
					mGeneratedConditionSql = "";
					
					for (Field field : fieldArray)
					{
						if (field != null)
						{
							String fieldname = field.getName();
							if (fieldname.length() > 0)
							{
								char c = fieldname.charAt(0);
								if (c >= 'a' && c <= 'z' && !"serialVersionUID".equals(fieldname))
								{

									try
									{
										Method method = ReflactUtil
												.getGetterMethod(mEntityClass,
														field);
										Object obj = method.invoke(mEntity);
										
										if(obj != null)
										{
											if(mGeneratedConditionSql.length() == 0)
											{
												mGeneratedConditionSql += fieldname + " = ? ";
											}
											else
											{
												mGeneratedConditionSql += " and " + fieldname + " = ? ";
											}
										}
									}
									catch (SecurityException e)
									{
										e.printStackTrace();
									}
									catch (NoSuchMethodException e)
									{
										e.printStackTrace();
									}
									catch (IllegalArgumentException e)
									{
										e.printStackTrace();
									}
									catch (IllegalAccessException e)
									{
										e.printStackTrace();
									}
									catch (InvocationTargetException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Concatenates each item's fragment padded with spaces, linkers included, in the order added;
	 * no linker is inserted automatically, so callers chain and() or or() between terms.
	 * equals("name", x).and().biggerThan("age", 3) gives " name = ?  and  age > ? ". An empty list
	 * leaves the previous result in place.
	 */
	private void generateSqlFromConditionItemList()
	{
		if(mConditionItemList != null && mConditionItemList.size() > 0)
		{
			mGeneratedConditionSql = "";
			
			for(ConditionItem item : mConditionItemList)
			{
				String s = item.generateSql();
				if(s != null)
				{
					mGeneratedConditionSql += " " + s + " ";
				}
			}
		}
	}
	
	/**
	 * Turns a bound value into its argument string: null stays null, a Date uses mSqlDateFormat,
	 * anything else uses toString, so an Integer 3 becomes "3".
	 */
	private String objectToString(Object obj)
	{
		String rtn = null;
		
		if(obj == null)
		{
			rtn = null;
		}
		else if(obj instanceof Date)
		{
			Date date = (Date)obj;
			rtn = mSqlDateFormat.format(date);
		}
		else
		{
			rtn = obj.toString();
		}
		
		return rtn;		
	}
	
	/**
	 * Mirrors the mode choice in getConditionSql so that the values line up with the placeholders
	 * it produced.
	 */
	@Override
	public String[] getConditionValues()
	{
		String[] rtn = null;
		
		if(mUseSqlCondition)
		{
			rtn = mDirectedSqlValues;
		}
		else
		{
			if(mAllEquals)
			{
				generateValuesFromEntity();
			}
			else
			{
				generateValuesFromConditionItemList();
			}

			rtn = mGeneratedConditionValues;
		}
		
		return rtn;
	}
	
	/**
	 * Applies the same field filter and non-null test as generateSqlFromEntity and collects each
	 * getter result as a string. The result array is rebuilt from the growing list after every
	 * match, so it ends up holding all matched values in field order.
	 */
	private void generateValuesFromEntity()
	{
		if(mEntity != null)
		{
			if(mEntityClass != null && mEntityClass.isInstance(mEntity))
			{
				Field[] fieldArray = mEntityClass.getDeclaredFields();
				if(fieldArray != null)
				{
					List<String> valueList = new ArrayList<String>();
					
					for (Field field : fieldArray)
					{
						if (field != null)
						{
							String fieldname = field.getName();
							if (fieldname.length() > 0)
							{
								char c = fieldname.charAt(0);
								if (c >= 'a' && c <= 'z' && !"serialVersionUID".equals(fieldname))
								{
									try
									{
										Method method = ReflactUtil
												.getGetterMethod(mEntityClass,
														field);
										Object obj = method.invoke(mEntity);
										
										if(method.invoke(mEntity) != null)
										{
											String str = objectToString(obj);
											valueList.add(str);
											
											Object[] array = valueList.toArray();
											
											mGeneratedConditionValues = new String[array.length];
											
											System.arraycopy(array, 0, mGeneratedConditionValues, 0, array.length);
										}
									}
									catch (SecurityException e)
									{
										e.printStackTrace();
									}
									catch (NoSuchMethodException e)
									{
										e.printStackTrace();
									}
									catch (IllegalArgumentException e)
									{
										e.printStackTrace();
									}
									catch (IllegalAccessException e)
									{
										e.printStackTrace();
									}
									catch (InvocationTargetException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Flattens each item's string values in item order: one per single-value term, one per list
	 * element for between, in and not in, and none for null checks, linkers or a null single
	 * value.
	 */
	private void generateValuesFromConditionItemList()
	{
		if(mConditionItemList != null && mConditionItemList.size() > 0)
		{
			List<String> strValueList = new ArrayList<String>();
			
			for(ConditionItem item : mConditionItemList)
			{
				String[] strValues = item.generateStringValues();
				if(strValues != null)
				{
					for(String str : strValues)
					{
						strValueList.add(str);
					}
				}
			}
			
			// Copied element by element into a String[], since toArray() here yields an Object[].
			Object[] objectArray = strValueList.toArray();
			mGeneratedConditionValues = new String[objectArray.length];
			
			System.arraycopy(objectArray, 0, mGeneratedConditionValues, 0, objectArray.length);
		}
	}
	
	@Override
	public Serializable getEntity()
	{
		return mEntity;
	}

	@Override
	public void setEntity(Serializable entity)
	{
		// A null entity is ignored, leaving the current entity and mode unchanged.
		if(entity != null)
		{
			mEntity = entity;
			mEntityClass = (Class<? extends Serializable>)mEntity.getClass();
			mAllEquals = true;
		}
	}

	@Override
	public void setOrderBy(String orderBy)
	{
		mOrderBy = orderBy;
	}

	@Override
	public void setGroupBy(String groupBy)
	{
		mGroupBy = groupBy;
	}

	@Override
	public String getOrderBy()
	{
		return mOrderBy;
	}

	@Override
	public String groupBy()
	{
		return mGroupBy;
	}

	/**
	 * Clearing this after an entity was set makes both getters use the item list instead.
	 */
	@Override
	public void setAllEquals(boolean allEquals) 
	{
		mAllEquals = allEquals;
	}
	
	@Override
	public boolean isAllEquals() 
	{
		return mAllEquals;
	}
	
	/**
	 * Linker items render as a bare "and" or "or" and bind no values.
	 */
	@Override
	public ICondition and()
	{
		ConditionItem item = new ConditionItem(ConditionItem.CONDITION_TYPE_LINKER_AND);
		mConditionItemList.add(item);
		return this;
	}

	@Override
	public ICondition or()
	{
		ConditionItem item = new ConditionItem(ConditionItem.CONDITION_TYPE_LINKER_OR);
		mConditionItemList.add(item);
		return this;
	}

	@Override
	public ICondition equals(String fieldname, Object value)
	{
		ConditionItem item = new ConditionItem(fieldname, value, ConditionItem.CONDITION_TYPE_EQUALS);
		mConditionItemList.add(item);
		return this;
	}

	@Override
	public ICondition notEqual(String fieldname, Object value)
	{
		ConditionItem item = new ConditionItem(fieldname, value, ConditionItem.CONDITION_TYPE_NOT_EQUAL);
		mConditionItemList.add(item);
		return this;
	}

	/**
	 * Stored as a two-element list so the item's "between ? and ?" gets two arguments, left then
	 * right.
	 */
	@Override
	public ICondition between(String fieldname, Object leftValue,
			Object rightValue)
	{
		List<Object> objectList = new ArrayList<Object>();
		objectList.add(leftValue);
		objectList.add(rightValue);
		
		ConditionItem item = new ConditionItem(fieldname, objectList, ConditionItem.CONDITION_TYPE_BETWEEN_AND);
		
		mConditionItemList.add(item);
		
		return this;
	}

	@Override
	public ICondition biggerThan(String fieldname, Object value)
	{
		ConditionItem item = new ConditionItem(fieldname, value, ConditionItem.CONDITION_TYPE_BIGGER_THAN);
		
		mConditionItemList.add(item);
		
		return this;
	}

	@Override
	public ICondition biggerThanOrEquals(String fieldname, Object value)
	{
		ConditionItem item = new ConditionItem(fieldname, value, ConditionItem.CONDITION_TYPE_BIGGER_THAN_OR_EQUALS);
		mConditionItemList.add(item);
		
		return this;
	}

	@Override
	public ICondition smallerThan(String fieldname, Object value)
	{
		ConditionItem item = new ConditionItem(fieldname, value, ConditionItem.CONDITION_TYPE_SMALLER_THAN);
		mConditionItemList.add(item);
		
		return this;
	}

	@Override
	public ICondition smallerThanOrEquals(String fieldname, Object value)
	{
		ConditionItem item = new ConditionItem(fieldname, value, ConditionItem.CONDITION_TYPE_SMALLER_THAN_OR_EQUALS);
		mConditionItemList.add(item);
		
		return this;
	}

	/**
	 * The expression is bound as the argument, so any wildcards must be part of the string itself.
	 */
	@Override
	public ICondition like(String fieldname, String expression)
	{
		ConditionItem item = new ConditionItem(fieldname, expression, ConditionItem.CONDITION_TYPE_LIKE);
		mConditionItemList.add(item);
		
		return this;
	}

	@Override
	public ICondition in(String fieldname, List<Object> values)
	{
		ConditionItem item = new ConditionItem(fieldname, values, ConditionItem.CONDITION_TYPE_IN);
		mConditionItemList.add(item);
		
		return this;
	}

	@Override
	public ICondition notIn(String fieldname, List<Object> values)
	{
		ConditionItem item = new ConditionItem(fieldname, values, ConditionItem.CONDITION_TYPE_NOT_IN);
		mConditionItemList.add(item);
		
		return this;
	}

	/**
	 * Null checks take no value and so add nothing to the values array.
	 */
	@Override
	public ICondition isNull(String fieldname)
	{
		ConditionItem item = new ConditionItem(fieldname, ConditionItem.CONDITION_TYPE_IS_NULL);
		mConditionItemList.add(item);
		
		return this;
	}

	@Override
	public ICondition isNotNull(String fieldname)
	{
		ConditionItem item = new ConditionItem(fieldname, ConditionItem.CONDITION_TYPE_IS_NOT_NULL);
		mConditionItemList.add(item);
		
		return this;
	}
	
	/**
	 * The SQL and values are used as given; from now on the entity and the item list are ignored.
	 */
	@Override
	public ICondition useSqlCondition(String sql, String[] conditionValues)
	{
		mDirectedSql = sql;
		mDirectedSqlValues = conditionValues;	
		mUseSqlCondition = true;
		
		return this;
	}
	
	@Override
	public ICondition useSqlCondition(String sql, String[] conditionValues, String orderby, String groupBy)
	{
		mDirectedSql = sql;
		mDirectedSqlValues = conditionValues;
		mUseSqlCondition = true;
		
		mOrderBy = orderby;
		mGroupBy = groupBy;
		
		return this;
	}
	
	/**
	 * One term of a chained condition: an operator code plus a field name and one value, a value
	 * list, or neither. As an inner class it shares objectToString and its date format with the
	 * outer condition.
	 */
	private class ConditionItem
	{
		private String fieldname;
		private Object value;
		private List<Object> values;
		private int conditionType;

		/**
		 * Operator codes switched on by generateSql and generateStringValues.
		 */
		public static final int CONDITION_TYPE_EQUALS = 0;
		public static final int CONDITION_TYPE_BIGGER_THAN = 1;
		public static final int CONDITION_TYPE_BIGGER_THAN_OR_EQUALS = 2;
		public static final int CONDITION_TYPE_BETWEEN_AND = 3;
		public static final int CONDITION_TYPE_SMALLER_THAN = 4;
		public static final int CONDITION_TYPE_SMALLER_THAN_OR_EQUALS = 5;
		public static final int CONDITION_TYPE_IN = 6;
		public static final int CONDITION_TYPE_NOT_IN = 7;
		public static final int CONDITION_TYPE_IS_NULL = 8;
		public static final int CONDITION_TYPE_IS_NOT_NULL = 9;
		public static final int CONDITION_TYPE_LINKER_AND = 10;
		public static final int CONDITION_TYPE_LINKER_OR = 11;
		public static final int CONDITION_TYPE_LIKE = 12;		
		public static final int CONDITION_TYPE_NOT_EQUAL = 13;

		public ConditionItem(String fieldname, Object value, int conditionType)
		{
			this.fieldname = fieldname;
			this.value = value;
			this.conditionType = conditionType;
		}
		
		public ConditionItem(String fieldname, List<Object> values, int conditionType)
		{
			this.fieldname = fieldname;
			this.values = values;
			this.conditionType = conditionType;
		}
		
		public ConditionItem(String fieldname, int conditionType)
		{
			this.fieldname = fieldname;
			this.conditionType = conditionType;
		}

		public ConditionItem(int conditionType)
		{
			this.conditionType = conditionType;
		}
		
		/**
		 * A null single value is written as a literal null rather than a placeholder; this matches
		 * generateStringValues, which binds nothing when value is null.
		 */
		private String valueMark()
		{
			return value == null ? "null" : "?";
		}
		
		/**
		 * Builds this term's SQL text from the operator code; a code not listed yields an empty
		 * string.
		 */
		public String generateSql()
		{
			String rtn = "";
			
			switch(conditionType)
			{
			case CONDITION_TYPE_EQUALS:
			{
				rtn = fieldname + " = " + valueMark();
			}
			break;
			
			case CONDITION_TYPE_BIGGER_THAN:
			{
				rtn = fieldname + " > " + valueMark();
			}
			break;
			
			case CONDITION_TYPE_BIGGER_THAN_OR_EQUALS:
			{
				rtn = fieldname + " >= " + valueMark();
			}
			break;
			
			case CONDITION_TYPE_SMALLER_THAN:
			{
				rtn = fieldname + " < " + valueMark();
			}
			break;
			
			case CONDITION_TYPE_SMALLER_THAN_OR_EQUALS:
			{
				rtn = fieldname + " <= " + valueMark();
			}
			break;
			
			case CONDITION_TYPE_BETWEEN_AND:
			{
				rtn = fieldname + " between ? and ?";
			}
			break;
			
			// One placeholder per list element, comma-separated: three values give "field in
			// (?,?,?)", and a null or empty list gives "field in ()".
			case CONDITION_TYPE_IN:
			{
				rtn = fieldname + " in (";
				
				if(values != null)
				{
					for(int i = 0; i < values.size(); i++)
					{
						if(i == (values.size() - 1))
						{
							rtn += "?";
						}
						else
						{
							rtn += "?,";
						}
					}
				}
				
				rtn += ")";
			}
			break;
			
			case CONDITION_TYPE_NOT_IN:
			{
				rtn = fieldname + " not in (";
				
				if(values != null)
				{
					for(int i = 0; i < values.size(); i++)
					{
						if(i == (values.size() - 1))
						{
							rtn += "?";
						}
						else
						{
							rtn += "?,";
						}
					}
				}
				
				rtn += ")";
			}
			break;
			
			case CONDITION_TYPE_IS_NULL:
			{
				rtn = fieldname + " is null";
			}
			break;
			
			case CONDITION_TYPE_IS_NOT_NULL:
			{
				rtn = fieldname + " is not null";
			}
			break;
			
			case CONDITION_TYPE_LINKER_AND:
			{
				rtn = "and";
			}
			break;
			
			case CONDITION_TYPE_LINKER_OR:
			{
				rtn = "or";
			}
			break;
			
			case CONDITION_TYPE_LIKE:
			{
				rtn = fieldname + " like " + valueMark();
			}
			break;
			
			case CONDITION_TYPE_NOT_EQUAL:
			{
				rtn = fieldname + " <> " + valueMark();
			}
			break;
			}
			
			return rtn;
		}

		/**
		 * Sizes the result by which of value and values is set: one slot for a single value, the
		 * list size for a list, and null when both or neither are set.
		 */
		public String[] generateStringValues()
		{
			String[] rtn = null;
			
			if(value != null && values == null)
			{
				rtn = new String[1];
			}
			else if(value == null && values != null)
			{
				rtn = new String[values.size()];
			}
			
			if(rtn == null)
			{
				rtn = null;
			}
			else
			{
				switch(conditionType)
				{
				case CONDITION_TYPE_EQUALS:
				case CONDITION_TYPE_BIGGER_THAN:
				case CONDITION_TYPE_BIGGER_THAN_OR_EQUALS:
				case CONDITION_TYPE_SMALLER_THAN:
				case CONDITION_TYPE_SMALLER_THAN_OR_EQUALS:
				case CONDITION_TYPE_LIKE:
				case CONDITION_TYPE_NOT_EQUAL:
				{
					rtn[0] = objectToString(value);
				}
				break;
				
				case CONDITION_TYPE_BETWEEN_AND:
				case CONDITION_TYPE_IN:
				case CONDITION_TYPE_NOT_IN:
				{
					copyValueListToStringArray(values, rtn);
				}
				break;
				
				// These types carry no arguments, so the sized array is discarded.
				case CONDITION_TYPE_IS_NULL:
				case CONDITION_TYPE_IS_NOT_NULL:
				case CONDITION_TYPE_LINKER_AND:
				case CONDITION_TYPE_LINKER_OR:
				{
					rtn = null;
				}
				break;
				}
			}
			
			return rtn;
		}

		/**
		 * Converts each list element through objectToString into the same index of the array, but
		 * only when the list is non-empty and fits; the caller sizes the array to the list, so
		 * every slot is filled.
		 */
		private void copyValueListToStringArray(List<Object> list,
				String[] array)
		{
			if(list != null && list.size() != 0)
			{
				if(array != null)
				{
					if(list.size() <= array.length)
					{
						Object[] objectArray = list.toArray();
						int index = 0;
						
						for(Object obj : objectArray)
						{
							String strValue = objectToString(obj);
							array[index] = strValue;
							
							index++;
						}
					}
				}
			}
		}
	}
}

/*
 * Maps Serializable entity classes onto an Android ContentProvider by reflection, with each
 * class's simple name appended to the content URI as its table path. Reads turn each cursor row
 * into a new entity: every declared field whose name starts with a lowercase letter is paired with
 * its setter and given the column of the same name. Writes go the other way, reading each such
 * field through its getter into ContentValues as text. Dates travel as text in one shared
 * SimpleDateFormat pattern, used both to format and to parse. Reflection failures are printed and
 * turned into null or -1 results rather than thrown to the caller.
 */
package com.vallaro.android.common.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.vallaro.android.common.util.ReflactUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContentProviderBaseDao implements IDao {

	private static final String CONTENT_PROTOCOL = "content://";	//content://xxxxxxx.xxxxxxxxx.xxxxxxx

	/**
	 * Receives every query, insert, update and delete call; the provider behind the authority
	 * decides what each URI means.
	 */
	private ContentResolver mContentResolver;
	/**
	 * One instance is shared by objectToString, generateEntityFromCursor, max and min, so dates
	 * are written and read back with the same pattern.
	 */
	private SimpleDateFormat mSqlDateFormat;
	/**
	 * When this is null or empty, every data method returns its failure value at once without
	 * touching the resolver: null for selects and insert, -1 for counts and writes, and a boxed -1
	 * for max and min.
	 */
	private String mContentAuth;

	/**
	 * constructor
	 * @param contentAuth
	 * @param contentResolver
	 */
	public ContentProviderBaseDao(String contentAuth, ContentResolver contentResolver) {
		this.mContentAuth = contentAuth;
		this.mContentResolver = contentResolver;
		// The fields run from largest unit to smallest at fixed widths, so for four-digit years
		// the text sorts in the same order as the times it holds, which max and min on Date
		// columns depend on.
		mSqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * conver object to string 
	 * @param obj
	 * @return string or null
	 */
	private String objectToString(Object obj){
		// Null stays null, so ContentValues stores a null value for that column rather than
		// skipping the key.
		String rtn = null;
		if(obj == null){
			rtn = null;
		}else if(obj instanceof Date){
			Date date = (Date) obj;
			rtn = mSqlDateFormat.format(date);
		}else{
			// Numbers, booleans and other non-Date values all go into ContentValues as their
			// toString text.
			rtn = obj.toString();
		}
		return rtn;
	}

	/**
	 * entityClass getFieldAndSetterListByClass
	 * @param objectClass
	 * @return List<FieldAndSetter>
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	private List<FieldAndSetter> getFieldAndSetterListByClass(Class<?> objectClass) throws SecurityException, NoSuchMethodException{
		// Stays null only when the class is null; otherwise the result is a list, which may be
		// empty.
		List<FieldAndSetter> rtn = null;
		if(objectClass == null){
		}else{
			// getDeclaredFields covers only fields declared on this class, so inherited fields are
			// never mapped to columns.
			Field[] fieldList = objectClass.getDeclaredFields();
			if(fieldList == null){
			}else{
				rtn = new ArrayList<FieldAndSetter>();
				for(Field field : fieldList){
					if(field == null){
						continue;
					}
					String fieldName = field.getName();
					if(fieldName.length() <= 0){
						continue;
					}
					char firstChar = fieldName.charAt(0);
					// Only names starting with a lowercase ASCII letter are kept: mName and id
					// pass, while _id, Name and CONSTANT are skipped and never read from the
					// cursor.
					if(firstChar < 'a' || firstChar > 'z'){
						continue;
					}
					// serialVersionUID starts with a lowercase letter, so it needs its own check
					// to stay out of the column mapping.
					if("serialVersionUID".equals(fieldName)){
						continue;
					}
					// The setter is looked up by the field's exact type, and that type is what the
					// cursor value must match when the setter is invoked later.
					Method setterMethod = ReflactUtil.getSetterMethod(objectClass, field, field.getType());
					FieldAndSetter fieldAndSetter = new FieldAndSetter(field, setterMethod);
					rtn.add(fieldAndSetter);
				}
			}
		}
		return rtn;
	}
	
	/**
	 * entityClass getFieldAndGetterListByClass
	 * @param objectClass
	 * @return List<FieldAndGetter>
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	private List<FieldAndGetter> getFieldAndGetterListByClass(Class<?> objectClass) throws SecurityException, NoSuchMethodException{
		// Uses the same field filter as the setter list, so the columns written by inserts and
		// updates are the same ones read back by selects.
		List<FieldAndGetter> rtn = null;
		if(objectClass == null){
		}else{
			Field[] fieldList = objectClass.getDeclaredFields();
			if(fieldList == null){
			}else{
				rtn = new ArrayList<FieldAndGetter>();
				for(Field field : fieldList){
					if(field == null){
						continue;
					}
					String fieldName = field.getName();
					if(fieldName.length() <= 0){
						continue;
					}
					char firstChar = fieldName.charAt(0);
					if(firstChar < 'a' || firstChar > 'z'){
						continue;
					}
					if("serialVersionUID".equals(fieldName)){
						continue;
					}
					// The getter is invoked with no arguments on the entity when ContentValues are
					// built.
					Method getterMethod = ReflactUtil.getGetterMethod(objectClass, field);
					FieldAndGetter fieldAndGetter = new FieldAndGetter(field, getterMethod);
					rtn.add(fieldAndGetter);
				}
			}
		}
		return rtn;
	}

	/**
	 * @param entityClass
	 * @param cursor
	 * @return entity or null
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 * @throws ParseException 
	 */
	private Serializable generateEntityFromCursor(Class<? extends Serializable> entityClass, Cursor cursor) throws IllegalAccessException, InstantiationException, SecurityException, NoSuchMethodException, IllegalArgumentException, ClassNotFoundException, InvocationTargetException, ParseException {
		// Reads only the cursor's current row, so the caller must move the cursor onto a row
		// first: selectById calls moveToNext once, and generateEntityListFromCursor does it in its
		// loop.
		Serializable rtn = null;
		if(entityClass == null || cursor == null){
		}else{
			// Needs an accessible no-argument constructor; without one, InstantiationException or
			// IllegalAccessException reaches the public caller, which prints it and returns null.
			rtn = entityClass.newInstance();
			List<FieldAndSetter> fieldAndSetterList = getFieldAndSetterListByClass(entityClass);
			for(FieldAndSetter tempVal : fieldAndSetterList){
				// The column is found by the field's name, and the value is read according to the
				// field's type, so column names in the provider must equal the entity's field
				// names.
				Object fieldValue = ReflactUtil.getValueByClassAndCursor(tempVal.field.getType(), cursor, tempVal.field.getName());
				if(Date.class.equals(tempVal.field.getType())){
					//date or timestamp
					if(fieldValue instanceof String){
						// Date fields may arrive as text and are parsed with the shared pattern;
						// text in any other format throws ParseException, and the public caller
						// then discards the whole result.
						fieldValue = mSqlDateFormat.parse((String)fieldValue);
					}
				}
				// The value's runtime type must fit the setter's parameter, or invoke throws
				// IllegalArgumentException.
				tempVal.setterMethod.invoke(rtn, fieldValue);
			}
		}
		return rtn;
	}

	/**
	 * @param entityClass
	 * @param cursor
	 * @return list or null
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 * @throws ParseException 
	 */
	private List<Serializable> generateEntityListFromCursor(Class<? extends Serializable> entityClass, Cursor cursor) throws SecurityException, IllegalArgumentException, IllegalAccessException, InstantiationException, NoSuchMethodException, ClassNotFoundException, InvocationTargetException, ParseException {
		// Null only for a null class or cursor; a cursor with no rows gives an empty list.
		List<Serializable> rtn = null;
		if(entityClass == null || cursor == null){
		}else{
			rtn = new ArrayList<Serializable>();
			// A fresh cursor sits before the first row, so this first moveToNext lands on row one;
			// the do-while then moves through the rest.
			if(cursor.moveToNext()){
				do{
					// An exception on any row leaves the loop, so callers never see a partial
					// list, only null.
					Serializable entity = generateEntityFromCursor(entityClass, cursor);
					if(entity == null){
					}else{
						rtn.add(entity);
					}
				}while(cursor.moveToNext());
			}
		}
		return rtn;
	}
	
	/**
	 * @param entity
	 * @return ContentValues or null
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws ParseException 
	 */
	private ContentValues generateContentValuesFromEntity(Serializable entity) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, ParseException {
		// The keys are field names and every value is stored as text through objectToString.
		ContentValues rtn = null;
		if(entity == null){
		}else{
			rtn = new ContentValues();
			// All mapped fields are written, null ones included, so an update sets a column to
			// null wherever the source entity's getter returns null.
			List<FieldAndGetter> fieldAndSetterList = getFieldAndGetterListByClass(entity.getClass());
			for(FieldAndGetter tempVal : fieldAndSetterList){
				Object fieldValue = tempVal.getterMethod.invoke(entity);
				rtn.put(tempVal.field.getName(), objectToString(fieldValue));
			}
		}
		return rtn;
	}

	/**
	 * sort the data by orderBy
	 * @param entityClass
	 * @param orderBy
	 * @return result list
	 */
	@Override
	public List<? extends Serializable> selectAll(Class<? extends Serializable> entityClass, String orderBy) {
		// Returns null when the class or authority is missing, when the provider gives no cursor,
		// or when any row fails to map; returns an empty list when nothing matches.
		List<? extends Serializable> rtn = null;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			// A null projection asks for all columns; orderBy is handed to the provider unchanged
			// as the sort order.
			Cursor cursor = mContentResolver.query(uri, null, null, null, orderBy);
			if(cursor == null){
			}else{
				try {
					rtn = generateEntityListFromCursor(entityClass, cursor);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Close comes after the catch blocks, so the cursor is released both after a
				// successful mapping and after a caught failure.
				cursor.close();
			}
		}
		return rtn;
	}

	/**
	 * select obj by condition
	 * @param entityClass	use for generate dynamic dao
	 * @param condition		select condition or null
	 * @return result list
	 */
	@Override
	public List<? extends Serializable> selectByCondition(Class<? extends Serializable> entityClass, ICondition condition) {
		List<? extends Serializable> rtn = null;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(condition != null && condition.isAllEquals() && !entityClass.equals(condition.getEntity().getClass())){
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			Cursor cursor = null;
			if(condition == null){
				// With no condition, all rows come back in the provider's default order.
				cursor = mContentResolver.query(uri, null, null, null, null);
			}else{
				String selection = condition.getConditionSql();
				String[] selectionArgs = condition.getConditionValues();
				String sortOrder = condition.getOrderBy();
				// Selection text, its ? arguments and the sort order all come from the condition,
				// so their placeholders and values must line up.
				cursor = mContentResolver.query(uri, null, selection, selectionArgs, sortOrder);
			}
			if(cursor == null){
			}else{
				try {
					rtn = generateEntityListFromCursor(entityClass, cursor);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				cursor.close();
			}
		}
		return rtn;
	}

	/**
	 * @param entityClass
	 * @param primaryEntity : entity with primary value
	 * @return entity else null
	 */
	@Override
	public Serializable selectById(Class<? extends Serializable> entityClass, Serializable primaryEntity) {
		Serializable rtn = null;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(primaryEntity == null || !entityClass.equals(primaryEntity.getClass())){
		}else{
			// The selection is built from the entity by BaseCondition; if either the selection or
			// its arguments come out empty, no query is made and null is returned.
			BaseCondition primaryCondition = new BaseCondition(primaryEntity);
			String selection = primaryCondition.getConditionSql();
			String[] selectionArgs = primaryCondition.getConditionValues();
			if(selection == null || selectionArgs == null || selection.length() == 0 || selectionArgs.length == 0){
			}else{
				Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
				String sortOrder = primaryCondition.getOrderBy();
				Cursor cursor = mContentResolver.query(uri, null, selection, selectionArgs, sortOrder);
				if(cursor == null){
				}else{
					// Only the first matching row is mapped, and any further rows are ignored.
					if(cursor.moveToNext()){
						try {
							rtn = generateEntityFromCursor(entityClass, cursor);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					cursor.close();
				}
			}
		}
		return rtn;
	}

	/**
	 * select count(*)
	 * @param entityClass
	 * @param condition		select condition or null
	 * if failed return -1
	 */
	@Override
	public long count(Class<? extends Serializable> entityClass, ICondition condition) {
		// -1 marks bad input or no cursor; once a cursor exists the result starts at 0, so an
		// empty cursor reports 0.
		long rtn = -1;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(condition != null && condition.isAllEquals() && !entityClass.equals(condition.getEntity().getClass())){
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			Cursor cursor = null;
			if(condition == null){
				// The projection is a single count(*) expression, so the one result column is read
				// at index 0.
				cursor = mContentResolver.query(uri, new String[]{" count(*) "}, null, null, null);
			}else{
				cursor = mContentResolver.query(uri, new String[]{" count(*) "}, condition.getConditionSql(), condition.getConditionValues(), null);
			}
			if(cursor == null){
			}else{
				rtn = 0;
				if(cursor.moveToNext()){
					// The count is read with getInt and widened to long.
					rtn = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		return rtn;
	}

	/**
	 * get filedname max value
	 * @param entityClass
	 * @param fieldname
	 * @return max value, -1 on invalid parameters, else null
	 */
	@Override
	public Serializable max(Class<? extends Serializable> entityClass, String fieldname) {
		// Returns a boxed -1 on bad input. Returns null when there is no cursor, no row, no mapped
		// field with that name, or a reflection or parse failure.
		Serializable rtn = null;
		if(entityClass == null){
			rtn = -1;
		}else if(mContentAuth == null || mContentAuth.length() == 0){
			rtn = -1;
		}else if(fieldname == null || fieldname.length() == 0){
			rtn = -1;
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			Cursor cursor = null;
			// fieldname is placed into the projection text as is, so it must be a real column
			// expression.
			cursor = mContentResolver.query(uri, new String[]{" max(" + fieldname + ") "}, null, null, null);
			if(cursor == null){
			}else{
				if(cursor.moveToNext()){
					try {
						// The mapped fields are scanned only to find the Java type of the named
						// field, which picks the Cursor getter.
						List<FieldAndSetter> fieldAndSetterList = getFieldAndSetterListByClass(entityClass);
						for(FieldAndSetter tempVal : fieldAndSetterList){
							if(fieldname.equals(tempVal.field.getName())){
								Class<Cursor> cursorClass = Cursor.class;
								String fieldTypeName = tempVal.field.getType().getSimpleName();
								// The getter name comes from the type's simple name. For example,
								// Date becomes getString, Integer becomes getInt, Long stays
								// getLong and String stays getString; a type with no matching
								// Cursor method throws NoSuchMethodException and leaves null.
								if("Date".equals(fieldTypeName)){
									fieldTypeName = "String";
								}else if("Integer".equals(fieldTypeName)){
									fieldTypeName = "Int";
								}
								Method methodTmp = cursorClass.getDeclaredMethod("get" + fieldTypeName, int.class);
								// Index 0 is used because the projection holds a single column.
								Object methodValue = methodTmp.invoke(cursor, 0);
								// A Date field's text result is parsed back into a Date with the
								// shared pattern; other values are returned as read.
								if(Date.class.equals(tempVal.field.getType()) && methodValue instanceof String){	//DATE
									rtn = mSqlDateFormat.parse((String) methodValue);
								}else{
									rtn = (Serializable) methodValue;
								}
							}
						}
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		}
		return rtn;
	}

	/**
	 * get filedname min value
	 * @param entityClass
	 * @param fieldname
	 * @return min value, -1 on invalid parameters, else null
	 */
	@Override
	public Serializable min(Class<? extends Serializable> entityClass, String fieldname) {
		// Same rules as max, using min() in the projection; a boxed -1 means bad input and null
		// means no result or a failure.
		Serializable rtn = null;
		if(entityClass == null){
			rtn = -1;
		}else if(mContentAuth == null || mContentAuth.length() == 0){
			rtn = -1;
		}else if(fieldname == null || fieldname.length() == 0){
			rtn = -1;
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			Cursor cursor = null;
			// fieldname goes into the projection text unchanged, as in max.
			cursor = mContentResolver.query(uri, new String[]{" min(" + fieldname + ") "}, null, null, null);
			if(cursor == null){
			}else{
				if(cursor.moveToNext()){
					try {
						List<FieldAndSetter> fieldAndSetterList = getFieldAndSetterListByClass(entityClass);
						for(FieldAndSetter tempVal : fieldAndSetterList){
							if(fieldname.equals(tempVal.field.getName())){
								Class<Cursor> cursorClass = Cursor.class;
								// Type-to-getter mapping matches max: Date reads as String and
								// Integer reads as Int.
								String fieldTypeName = tempVal.field.getType().getSimpleName();
								if("Date".equals(fieldTypeName)){
									fieldTypeName = "String";
								}else if("Integer".equals(fieldTypeName)){
									fieldTypeName = "Int";
								}
								Method methodTmp = cursorClass.getDeclaredMethod("get" + fieldTypeName, int.class);
								Object methodValue = methodTmp.invoke(cursor, 0);
								if(Date.class.equals(tempVal.field.getType()) && methodValue instanceof String){	//DATE
									rtn = mSqlDateFormat.parse((String) methodValue);
								}else{
									rtn = (Serializable) methodValue;
								}
							}
						}
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		}
		return rtn;
	}

	/**
	 * insert
	 * @param entityClass	use for validate
	 * @param entity : saved entity
	 * @return Uri else null
	 */
	@Override
	public Uri insert(Class<? extends Serializable> entityClass, Serializable entity) {
		// Returns the Uri the provider gives for the new row, or null on a guard failure, a
		// reflection failure or a null result from the provider.
		Uri rtn = null;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(entity == null || !entityClass.equals(entity.getClass())){
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			try {
				ContentValues cv = generateContentValuesFromEntity(entity);
				if(cv != null){
					rtn = mContentResolver.insert(uri, cv);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}

	/**
	 * batch insert
	 * @param entityClass	use for validate
	 * @param entityList : saved entities
	 * @return <0:failed else effected rows
	 */
	@Override
	public int insertList(Class<? extends Serializable> entityClass, List<? extends Serializable> entityList) {
		// -1 for bad arguments or a null or empty list; otherwise the count of elements whose
		// insert returned a Uri.
		int rtn = -1;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(entityList == null || entityList.size() == 0){
		}else{
			rtn = 0;
			for(Serializable tempObj : entityList){
				// Elements that are not instances are skipped, not counted. A subclass instance
				// passes this check but fails insert's exact-class test, so it returns null and is
				// not counted either.
				if(!entityClass.isInstance(tempObj)){
					continue;
				}
				Uri uri = insert(entityClass, tempObj);
				if(uri != null){
					rtn++;
				}
			}
		}
		return rtn;
	}

	/**
	 * update data	by id
	 * @param entityClass	entity class
	 * @param destEntity	find condition entity
	 * @param srcEntity		new value for update
	 * @return <0:failed else affected rows ( object not found just return 0 )
	 */
	@Override
	public int update(Class<? extends Serializable> entityClass, Serializable destEntity, Serializable srcEntity) {
		// destEntity only chooses the rows, through its BaseCondition selection; srcEntity
		// supplies every written value.
		int rtn = -1;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(destEntity == null || srcEntity == null){
		}else if(!entityClass.isInstance(destEntity) || !entityClass.isInstance(srcEntity)){
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			// Set to 0 before the attempt, so a reflection failure or an empty selection reports
			// 0, not -1.
			rtn = 0;
			try {
				ContentValues cv = generateContentValuesFromEntity(srcEntity);
				BaseCondition condition = new BaseCondition();
				condition.setEntity(destEntity);

				String selection = condition.getConditionSql();
				String[] selectionArgs = condition.getConditionValues();
				// Without a non-empty selection and arguments, no update is sent and 0 is
				// returned.
				if(selection == null || selectionArgs == null || selection.length() == 0 || selectionArgs.length == 0){
				}else{
					rtn = mContentResolver.update(uri, cv, selection, selectionArgs);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}

	/**
	 * update data	by condition
	 * @param entityClass	entity class
	 * @param condition : find condition
	 * @param srcEntity - new value for update
	 * @return <0:failed else affected rows ( object not found just return 0 )
	 */
	@Override
	public int updateByCondition(Class<? extends Serializable> entityClass, ICondition condition, Serializable srcEntity) {
		int rtn = -1;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(condition == null || srcEntity == null){
		}else if(!entityClass.isInstance(srcEntity)){
		}else{
			// The condition's selection and arguments go to the provider unchanged.
			String selection = condition.getConditionSql();
			String[] selectionArgs = condition.getConditionValues();
			// Unlike update, an empty but non-null selection passes this check as long as at least
			// one argument exists.
			if(selection == null || selectionArgs == null || selectionArgs.length == 0){
			}else{
				Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
				// Reset to 0 so that a reflection failure after this point reports 0.
				rtn = 0;
				try {
					ContentValues cv = generateContentValuesFromEntity(srcEntity);
					rtn = mContentResolver.update(uri, cv, selection, selectionArgs);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return rtn;
	}

	/**
	 * delete data by id
	 * @param entityClass	entity class
	 * @param entity		condition entity
	 * @return <0:failed else affected rows ( object not found just return 0 )
	 */
	@Override
	public int delete(Class<? extends Serializable> entityClass, Serializable entity) {
		int rtn = -1;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(entity == null || !entityClass.isInstance(entity)){
		}else{
			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			BaseCondition primaryCondition = new BaseCondition(entity);
			// The selection and arguments from BaseCondition are passed on without the emptiness
			// check that update uses; the result is the provider's row count.
			rtn = mContentResolver.delete(uri, primaryCondition.getConditionSql(), primaryCondition.getConditionValues());
		}
		return rtn;
	}

	/**
	 * delete data by condition
	 * @param entityClass	entity class
	 * @param condition		condition (null returns -1)
	 * @return <0:failed else affected rows ( object not found just return 0 )
	 */
	@Override
	public int deleteByCondition(Class<? extends Serializable> entityClass, ICondition condition) {
		int rtn = -1;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(condition == null){
		}else{
			String selection = condition.getConditionSql();
			String[] selectionArgs = condition.getConditionValues();
			// At least one argument must be present, so a condition with no ? placeholders is
			// refused with -1.
			if(selection == null || selectionArgs == null || selectionArgs.length == 0){
			}else{
				Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
				// Returns the provider's deleted-row count unchanged.
				rtn = mContentResolver.delete(uri, selection, selectionArgs);
			}
		}
		return rtn;
	}

	/**
	 * delete data by list
	 * @param entityClass	entity class
	 * @param entityList	condition entity array
	 * @return -1:failed else 0 or affected rows( object not found just return 0 )
	 */
	@Override
	public int deleteList(Class<? extends Serializable> entityClass, List<? extends Serializable> entityList) {
		//entityList size = 0		should no data to delete
		int rtn = -1;
		if(entityClass == null){
		}else if(mContentAuth == null || mContentAuth.length() == 0){
		}else if(entityList == null){
		}else if(entityList.size() == 0){
			// An empty list is treated as success with nothing to delete, so 0 is returned without
			// calling the provider.
			rtn = 0;
		}else{
			// Builds one OR of parenthesized per-entity selections: two entities give " ( A ) "
			// then " or ( B ) ", with A's arguments followed by B's, so a single delete call
			// covers them all.
			String selection = "";
			List<String> selectionArgsList = new ArrayList<String>();
			for(Serializable tempObj : entityList){
				if(entityClass.isInstance(tempObj)){
					//validate success
				}else{
					// Any element that is not an instance of entityClass ends the whole call with
					// -1 before anything is deleted.
					return -1;
				}
				BaseCondition primaryCondition = new BaseCondition(tempObj);
				if(selection.length() == 0){		//First
					selection += " ( ";
					selection += primaryCondition.getConditionSql();
					selection += " ) ";
					String[] selectionArgs = primaryCondition.getConditionValues();
					if(selectionArgs.length > 0){
						for(String tempSelectionArgs : selectionArgs){
							selectionArgsList.add(tempSelectionArgs);
						}
					}
				}else{								//Second and n
					selection += " or ( ";
					selection += primaryCondition.getConditionSql();
					selection += " ) ";
					String[] selectionArgs = primaryCondition.getConditionValues();
					if(selectionArgs.length > 0){
						for(String tempSelectionArgs : selectionArgs){
							selectionArgsList.add(tempSelectionArgs);
						}
					}
				}
			}
			// toArray() with no argument returns Object[], so the values are copied into a
			// String[] for the resolver.
			Object[] selectionArgsArray = selectionArgsList.toArray();
			String[] selectionArgs = new String[selectionArgsArray.length];
			System.arraycopy(selectionArgsArray, 0, selectionArgs, 0, selectionArgsArray.length);

			Uri uri = Uri.parse(CONTENT_PROTOCOL + mContentAuth + "/" + entityClass.getSimpleName());
			rtn = mContentResolver.delete(uri, selection, selectionArgs);
		}
		return rtn;
	}

	/**
	 * Each of the three transaction methods returns false without doing any work; calls made
	 * through this DAO are not grouped.
	 */
	@Override
	public boolean begingTransaction() {
		return false;
	}

	@Override
	public boolean commit() {
		return false;
	}

	@Override
	public boolean rollBack() {
		return false;
	}

	/**
	 * entityClass and setter method
	 * @Description:easy to invoke method
	 *
	 */
	private class FieldAndSetter{
		/**
		 * The field supplies the column name and the type used for conversion; the setter receives
		 * the converted cursor value on a newly created entity.
		 */
		public Field field;
		public Method setterMethod;
		public FieldAndSetter(Field field, Method setterMethod){
			this.field = field;
			this.setterMethod = setterMethod;
		}
	}
	
	/**
	 * entityClass and getter method
	 * @Description:easy to invoke method
	 *
	 */
	private class FieldAndGetter{
		/**
		 * The field supplies the ContentValues key; the getter is invoked on the entity to read
		 * the value to store.
		 */
		public Field field;
		public Method getterMethod;
		public FieldAndGetter(Field field, Method getterMethod){
			this.field = field;
			this.getterMethod = getterMethod;
		}
	}

}

/*
 * Stores and reads the students of the logged-in coach in the "student" table of the CoachDbHelper
 * database, and most queries, updates and deletes filter on the cId column, which holds that
 * coach's id. Each public method opens the database through the helper, runs one statement and
 * closes the cursor and its use of the database in a finally block. toValues
 * and fromCursor are the only mapping between StudentBean and the columns, so a column added to
 * one must be added to the other. The write methods set cId on the caller's bean before saving it.
 */
package com.qx.coach.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.StudentBean;

import java.util.ArrayList;

public class StudentDao {
	private Context context;
	private CoachDbHelper dbHelper;

	
	private ContentValues toValues(StudentBean student){
		ContentValues values = new ContentValues();
		values.put("id", student.getId());
		values.put("targetUserId", student.getTargetUserId());
		values.put("telePhone", student.getTelePhone());
		values.put("fullName", student.getFullName());
		values.put("headUrl", student.getHeadUrl());
		values.put("targetType", student.getTargetType());
		values.put("classType", student.getClassType());
		values.put("groupCd", student.getGroupCd());
		// showDelete is stored inverted: true is written as 0 and false as 1, and fromCursor
		// reverses this, so the two must change together.
		values.put("showDelete", student.isShowDelete()? 0:1);
		values.put("cId", student.getCid());
		return values;
	}
	
	private StudentBean fromCursor(Cursor c){
		StudentBean student = new StudentBean();
		student.setId(c.getString(c.getColumnIndex("id")));
		student.setTargetUserId(c.getLong(c.getColumnIndex("targetUserId")));
		student.setTelePhone(c.getString(c.getColumnIndex("telePhone")));
		student.setFullName(c.getString(c.getColumnIndex("fullName")));
		student.setHeadUrl(c.getString(c.getColumnIndex("headUrl")));
		student.setTargetType(c.getInt(c.getColumnIndex("targetType")));
		student.setClassType(c.getInt(c.getColumnIndex("classType")));
		student.setGroupCd(c.getInt(c.getColumnIndex("groupCd")));
		// Maps 1 to false and 0 to true; any other stored value matches neither case and leaves
		// the bean's default showDelete in place.
		switch (c.getInt(c.getColumnIndex("showDelete"))) {
		case 1:
			student.setShowDelete(false);
			break;
		case 0:
			student.setShowDelete(true);
			break;	
		}
		student.setCid(c.getLong(c.getColumnIndex("cId")));
		return student;
	}
	public StudentDao(Context context) {
		super();
		this.context = context;
		dbHelper = CoachDbHelper.getInstance(this.context);
	}
	
	/**
	 * 是否存在该用户
	 * @param student
	 * @param currentLoginUid
	 */
	public boolean exists(StudentBean student, long currentLoginUid){
		boolean result = false;
		// Both ids are put into the clause as quoted literals, e.g. targetUserId 42 and uid 7 give
		// targetUserId = '42' and cId = '7'.
		String sWhereClause = "targetUserId = '"+student.getTargetUserId()+"' and "+"cId = '"+currentLoginUid+"'";
		
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		cursor = db.query("student", null,
		          sWhereClause,null , null,
		          null, null);
		
		// One matching row is enough to return true; the cursor is not read further.
		if(cursor.moveToNext()){
			result = true;
		}
	  }
	  finally{
			// The finally block releases the cursor and database even when the query throws.
			if(cursor != null)
				cursor.close();
			if(db != null)
			db.close();
		}
	  
		return result;
		
	}
	
	
	/**
	 * 查询当前教练下所有的学员
	 * @param currentLoginUid
	 */
	public ArrayList<StudentBean> listByCid(long currentLoginUid){
		ArrayList<StudentBean> result = new ArrayList<StudentBean>();
		
		String sWhereClause = "cId = '"+ currentLoginUid + "'";
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		// Rows come back in ascending _id order; a coach with no students gets an empty list,
		// never null.
		cursor = db.query("student", null,
		          sWhereClause,null , null,
		          null, "_id asc");
		
		while(cursor.moveToNext()){
			result.add(fromCursor(cursor));
		}
	 }
	  finally{
			if(cursor != null)
				cursor.close();
			if(db != null)
			db.close();
		}
	  
		return result;

		
	}

	/**
	 * 删除当前教练下的某个学员
	 * @param id
	 * @param currentLoginCid
	 */
	public void delete(String id, long currentLoginCid) {
		// A row is removed only when both the given id and the coach's cId match, so an id stored
		// under another coach is left alone. The id is a bound argument and cId is put in as a
		// quoted literal.
		String sWhereClause = "id = ? and "+"cId = '"+currentLoginCid+"'";
		String[] args = {String.valueOf(id)};
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.delete("student", sWhereClause, args);
		
	 }

	  finally{
			if(db != null)
			db.close();
		}
		
	}
	
	
	/**
	 * 模糊查询某个姓名或者手机号
	 * @param key
	 */
	public ArrayList<StudentBean> search(String key){
		ArrayList<StudentBean> result = new ArrayList<StudentBean>();
		
		// Matches rows whose fullName or telePhone contains key, with no cId filter, so students
		// of every coach are searched. For key "13" the pattern is %13%, and % or _ inside key
		// also act as wildcards. A null key becomes the pattern %null%.
		String sWhereClause = "fullName like ? or "+ "telePhone like ?";
		String pattern = "%"+key+"%";
		String[] args = {pattern, pattern};
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		cursor = db.query("student", null,
		          sWhereClause,args , null,
		          null, "_id asc");
		
		while(cursor.moveToNext()){
			result.add(fromCursor(cursor));
		}
	  }
	  
	  finally{
			if(cursor != null)
				cursor.close();
			if(db != null)
			db.close();
		}
	  
		return result;

	}
	
	/**
	 * 获取当前教练的学员数量
	 * @param cid
	 */
	public int countByCid(long cid){
		ArrayList<StudentBean> result = new ArrayList<StudentBean>();
		
		String sWhereClause = "cId = '"+ cid + "'";
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		// The count is found by mapping every matching row into a list and returning its size, so
		// the result is 0 when the coach has none.
		cursor = db.query("student", null,
		          sWhereClause,null , null,
		          null, "_id asc");
		
		while(cursor.moveToNext()){
			result.add(fromCursor(cursor));
		}
	 }
	  finally{
			if(cursor != null)
				cursor.close();
			if(db != null)
			db.close();
		}
	  
		return result.size();

		
	}

	public void insert(StudentBean student, long currentLoginCid) {
		//默认设置当前登录用户id
		student.setCid(currentLoginCid);
		
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.insert("student",null,toValues(student));
	  }
	  finally{
			if(db != null)
			db.close();
		}
		
	}

	/**
	 * Returns the students of every coach, not only the logged-in one, in _id order.
	 */
	public ArrayList<StudentBean> query() {
		ArrayList<StudentBean> result = new ArrayList<StudentBean>();
		
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		cursor = db.query("student", null,
		          null,null , null,
		          null, "_id asc");
		
		while(cursor.moveToNext()){
			result.add(fromCursor(cursor));
		}
	  }
	  
	  finally{
			if(cursor != null)
				cursor.close();
			if(db != null)
			db.close();
		}
	  
		return result;

	}

	public void update(StudentBean student, long currentLoginCid) {
		//默认设置当前登录用户id
		student.setCid(currentLoginCid);
		
		//这里id不会改
		String[] args={String.valueOf(student.getId()),String.valueOf(currentLoginCid)};
			
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.update("student",toValues(student),"id = ? and cId = ?",args);
	  }
	  finally{
			if(db != null)
			db.close();
		}
		
	}
	
	/**
	 * 删除当前教练下所有学员
	 * @param cid
	 */
	public void delete(long cid){
		// Removes every student of this coach and leaves the rows of other coaches.
		String sWhereClause = "cId = '"+cid+"'";

		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.delete("student", sWhereClause, null);
	 }
	  finally{
			if(db != null)
			db.close();
		}
	}

	public void insert(ArrayList<StudentBean> students, long currentLoginCid) {
		int size = students.size();
		// An empty list returns without opening the database.
		if(size>0){
			
			
		SQLiteDatabase db = null;
		  try{
			db = dbHelper.openDatabase(true);

			for(int i = 0; i < size; i++){
				// Inserts in reverse list order: for [A, B, C] the rows are written C, then B,
				// then A, and each student's cId is overwritten first.
				StudentBean student =  students.get(size-i-1);
				student.setCid(currentLoginCid);
				db.insert("student",null,toValues(student));
			}
		  }
		  
		  finally{
				if(db != null)
				db.close();
			}
		}
		
	}
	
}

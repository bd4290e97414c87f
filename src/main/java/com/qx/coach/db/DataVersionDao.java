/*
 * Keeps named data versions in the "version" table. Each row holds a versionName, a versionNum
 * string and the cId of the coach it belongs to. Callers read the current number for a name,
 * across all coaches or for one coach, and write it back through insert or one of two update
 * overloads. The overloads without cId act on the rows of every coach. Each method opens the
 * CoachDbHelper database, runs one statement and closes it in a finally block.
 */
package com.qx.coach.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.DataVersionBean;

import java.util.ArrayList;

public class DataVersionDao {

	private Context context;
	private CoachDbHelper dbHelper;
	
	public DataVersionDao(Context context) {
		super();
		this.context = context;
		dbHelper = CoachDbHelper.getInstance(this.context);
	}
	
	private ContentValues toValues(DataVersionBean versionBean){
		ContentValues values = new ContentValues();
		values.put("cId", versionBean.getcId());
		values.put("versionName", versionBean.getVersionName());
		values.put("versionNum", versionBean.getVersionNum());
		
		return values;
	}
	
	private DataVersionBean fromCursor(Cursor c){
		DataVersionBean versionBean = new DataVersionBean();
		versionBean.setcId(c.getLong(c.getColumnIndex("cId")));
		versionBean.setVersionName(c.getString(c.getColumnIndex("versionName")));
		versionBean.setVersionNum(c.getString(c.getColumnIndex("versionNum")));
		
		return versionBean;
	}
	
	/**
	 * 删除版本信息
	 * @param versionName
	 */
	public void delete(String versionName){
		// Removes every row with this name, whatever its cId.
		String sWhereClause = "versionName = ?";
		String[] args = {String.valueOf(versionName)};

		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.delete("version", sWhereClause, args);
	 }
	  finally{
			if(db != null)
			db.close();
		}
	}
	
	/**
	 * 插入版本信息
	 * @param note
	 */
	public void insert(DataVersionBean note){
		
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.insert("version",null,toValues(note));
	  }
	  finally{
			if(db != null)
			db.close();
		}
		
	}
	
	/**
	 * 查询版本号
	 * @param versionName
	 */
	public String query(String versionName){
		ArrayList<DataVersionBean> result = new ArrayList<DataVersionBean>();
		
		String sWhereClause = "versionName = ?";
		String[] args = {String.valueOf(versionName)};
		
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		// Sorting by _id descending puts the row with the highest _id at index 0, so when a name
		// has several rows that one decides the result.
		cursor = db.query("version", null,
		          sWhereClause,args , null,
		          null, "_id desc");
		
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
	  
		// Returns an empty string, not null, when no row matches, so a missing version looks the
		// same as one stored as empty.
		return result.size()>0 ? result.get(0).getVersionNum():"";

		
	}
	
	
	/**
	 * 更新版本
	 * @param dataVersionBean
	 */
	public void update(DataVersionBean dataVersionBean){
		String sWhereClause=null;
		String[] args={dataVersionBean.getVersionName()};
		
		// Matches on versionName alone, and toValues includes cId, so every matching row of every
		// coach gets this bean's cId and versionNum. When no row matches nothing is inserted.
		sWhereClause="versionName = ?";
		
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.update("version",toValues(dataVersionBean),sWhereClause,args);
	  }
	  finally{
			if(db != null)
			db.close();
		}

		
	}
	
	/**
	 * 更新当前登录用户某个版本
	 * @param dataVersionBean
	 */
	public void update(DataVersionBean dataVersionBean, long cId){
		String sWhereClause=null;
		String[] args={dataVersionBean.getVersionName(), String.valueOf(cId)};
		
		// Both values are bound, e.g. name "x" and cId 7 give args ["x", "7"]. Only that coach's
		// row changes, and a missing row is not created.
		sWhereClause="versionName = ? and cId = ?";
		
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.update("version",toValues(dataVersionBean),sWhereClause,args);
	  }
	  finally{
			if(db != null)
			db.close();
		}

		
	}
	
	public String query(String versionName, long cId){
		ArrayList<DataVersionBean> result = new ArrayList<DataVersionBean>();
		
		// versionName is bound as an argument and cId is put in as a quoted literal. As in the
		// other query, the row with the highest _id wins.
		String sWhereClause = "versionName = ? and cId = '"+ cId+"'";
		String[] args = {String.valueOf(versionName)};
		
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		cursor = db.query("version", null,
		          sWhereClause,args , null,
		          null, "_id desc");
		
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
	  
		return result.size()>0 ? result.get(0).getVersionNum():"";

	}	
	
}

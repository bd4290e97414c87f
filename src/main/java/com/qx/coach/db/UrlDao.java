/*
 * Keeps URL entries (code, url, type, label, group, display order, icon and the isLogin and
 * isParam strings) in the "url" table of the CoachDbHelper database. Each method opens the
 * database, runs one read or write and closes it in a finally block. Every read sorts by dispOrder
 * ascending, so callers get entries in display order. fromCursor does not read the id column, so
 * beans that come back from a query do not carry their stored id, while insert, update, exists and
 * delete all work with an id.
 */
package com.qx.coach.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.UrlBean;

import java.util.ArrayList;

public class UrlDao {
	
	private Context context;
	private CoachDbHelper dbHelper;
	
	public UrlDao(Context context) {
		super();
		this.context = context;
		dbHelper = CoachDbHelper.getInstance(this.context);
	}
	
	private ContentValues toValues(UrlBean url){
		ContentValues values = new ContentValues();
		values.put("id", url.getId());
		values.put("code", url.getCode());
		values.put("url", url.getUrl());
		values.put("type", url.getType());	
		values.put("label", url.getLabel());
		values.put("groupCode", url.getGroupCode());
		values.put("dispOrder", url.getDispOrder());
		values.put("isLogin", url.getIsLogin());
		values.put("isParam", url.getIsParam());
		values.put("iconUrl", url.getIconUrl());
		
		return values;
	}
	
	private UrlBean fromCursor(Cursor c){
		UrlBean url = new UrlBean();
		url.setCode(c.getString(c.getColumnIndex("code")));
		url.setUrl(c.getString(c.getColumnIndex("url")));
		url.setType(c.getInt(c.getColumnIndex("type")));
		url.setLabel(c.getString(c.getColumnIndex("label")));
		url.setGroupCode(c.getString(c.getColumnIndex("groupCode")));
		url.setDispOrder(c.getInt(c.getColumnIndex("dispOrder")));
		url.setIsLogin(c.getString(c.getColumnIndex("isLogin")));
		url.setIsParam(c.getString(c.getColumnIndex("isParam")));
		url.setIconUrl(c.getString(c.getColumnIndex("iconUrl")));
		
		return url;
	}
	

	public void insert(UrlBean url){
		
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.insert("url",null,toValues(url));
	  }
	  finally{
			if(db != null)
			db.close();
		}
		
	}
	
	/**
	 * Rewrites every mapped column of the row whose id equals the bean's id. When no such row
	 * exists nothing changes and nothing is inserted.
	 */
	public void update(UrlBean url){
		String sWhereClause=null;
		String[] args={String.valueOf(url.getId())};
		
		sWhereClause="id = ?";
		
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		db.update("url",toValues(url),sWhereClause,args);
	  }
	  finally{
			if(db != null)
			db.close();
		}

		
	}
	
	/**
	 * 是否包含该数据
	 * @param url
	 */
	public boolean exists(UrlBean url){
		ArrayList<UrlBean> result = new ArrayList<UrlBean>();
		
		// The id is put in as a quoted literal, e.g. id 5 gives id = '5'. Every matching row is
		// mapped only to test whether the list is non-empty, so the dispOrder sort has no effect
		// on the answer.
		String sWhereClause = "id = '"+ String.valueOf(url.getId()) + "'";
		
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		cursor = db.query("url", null,
		          sWhereClause,null , null,
		          null, "dispOrder asc");
		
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
	  
		return result.size()>0 ? true:false;

		
	}
	
	/**
	 * Returns all rows sorted by dispOrder; SQLite defines no order among rows with the same
	 * dispOrder.
	 */
	public ArrayList<UrlBean> query(){
		ArrayList<UrlBean> result = new ArrayList<UrlBean>();
		
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		cursor = db.query("url", null,
		          null,null , null,
		          null, "dispOrder asc");
		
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

	public void insert(ArrayList<UrlBean> url){
		int size = url.size();
		// An empty list returns without opening the database.
		if(size>0){
			
		SQLiteDatabase db = null;
		  try{
			db = dbHelper.openDatabase(true);

			for(int i = 0; i < size; i++){
				// Writes in reverse list order: [A, B, C] is inserted C, B, A. Reads still order
				// by dispOrder, not by insert order.
				UrlBean urlBean =  url.get(size-i-1);
				db.insert("url",null,toValues(urlBean));
			}
		  }
		  
		  finally{
				if(db != null)
				db.close();
			}
		}
	}
	

	public void clear() {
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);
		// A null where clause deletes every row of the url table.
		db.delete("url", null, null);
	 }
	  finally{
			if(db != null)
			db.close();
		}
	}

	/**
	 * 按分组查询url
	 */
	public ArrayList<UrlBean> listByGroup(String groudCode) {
		ArrayList<UrlBean> result = new ArrayList<UrlBean>();
		
		String sWhereClause = "groupCode = ?";
		// The group code is bound as an argument. A null groudCode becomes the text "null" through
		// String.valueOf, so it matches that literal text and not rows whose groupCode is SQL
		// NULL.
		String[] args = {String.valueOf(groudCode)};
			
		Cursor  cursor = null;	
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);

		cursor = db.query("url", null,
		          sWhereClause,args , null,
		          null,"dispOrder asc");
		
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
	 * 根据id删除url
	 * @param id
	 */
	public void delete(long id){
		// The id is put in as a quoted literal; an id with no row deletes nothing.
		String sWhereClause = "id = '"+ id + "'";
		
		SQLiteDatabase db = null;
	  try{
		db = dbHelper.openDatabase(true);
		db.delete("url", sWhereClause, null);
	 }
	  finally{
			if(db != null)
			db.close();
		}
		
	}

}

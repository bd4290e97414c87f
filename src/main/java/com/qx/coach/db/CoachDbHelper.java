/*
 * Keeps one SQLiteOpenHelper for the local coach.db database at schema version 11, shared through
 * getInstance. The first openDatabase call creates the seven tables in onCreate. If the file holds
 * an older version, onUpgrade drops all seven and rebuilds them instead, so an upgrade discards
 * every stored row. Each caller takes its database from openDatabase and gives its reference back
 * with close().
 */
package com.qx.coach.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.qx.coach.utils.LogUtil;

public class CoachDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which wipes and rebuilds every table
     * below.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "coach.db";
    private static CoachDbHelper instance;

    /**
     * Constructor should be private to prevent direct instantiation. make call
     * to static factory method "getInstance()" instead.
     */
    private CoachDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized CoachDbHelper getInstance(
            Context ruCtx) {
        // The method is synchronized, so two threads calling at once still get one helper; later
        // calls ignore the context they pass.
        if (instance == null) {
            Log.d("DBHelper", "--------only one------------");
            instance = new CoachDbHelper(ruCtx);
        }
        return instance;
    }

    /**
     * Either call can run onCreate or onUpgrade on the first open. Each call takes a reference on
     * the shared database, which the caller's close() gives back, so one DAO's close does not close
     * it under another.
     */
    public SQLiteDatabase openDatabase(boolean isWritable) {
        SQLiteDatabase db;
        if (isWritable) {
            db = this.getWritableDatabase();
        } else {
            db = this.getReadableDatabase();
        }
        db.acquireReference();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.logError("DBHelper", "------------- create table ----------");
        // id is UNIQUE, so inserting a message whose id is already stored fails with a constraint
        // error unless the insert sets a conflict rule.
        db.execSQL("create table message "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER NOT NULL UNIQUE,"
                + "type INTEGER NOT NULL," + "content TEXT,"
                + "receiveUserId TEXT," + "title TEXT,"
                + "createDate TEXT  NOT NULL," + "richtextContent TEXT,"
                + "isrichtext INTEGER," + "iscover INTEGER," + "coverPic TEXT);");
        db.execSQL("create table voice "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,lid TEXT,"
                + "type INTEGER NOT NULL," + "title TEXT,content TEXT,"
                + "isTemp INTEGER NOT NULL," + "tempCode TEXT,tempTitle TEXT,"
                + "tempContent TEXT,updateDate TEXT);");
        db.execSQL("create table line "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,pid TEXT NOT NULL,"
                + "type INTEGER NOT NULL," + "title TEXT,updateDate TEXT,plans TEXT);");
        db.execSQL("create table url "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,id LONG NOT NULL,"
                + "code TEXT," + "url TEXT," + "type INTEGER," + "label TEXT,"
                + "groupCode TEXT," + "dispOrder INTEGER," + "isLogin TEXT,"
                + "isParam TEXT," + "iconUrl TEXT);");
        db.execSQL("create table version "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,cId LONG,"
                + "versionName TEXT NOT NULL," + "versionNum TEXT NOT NULL);");
        // Each student row needs phone, full name, target, class and group values; a null in any
        // NOT NULL column makes the insert fail.
        db.execSQL("create table student "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT NOT NULL,"
                + "targetUserId LONG NOT NULL," + "telePhone TEXT NOT NULL,"
                + "fullName TEXT NOT NULL," + "headUrl TEXT,"
                + "targetType INTEGER NOT NULL," + "classType INTEGER NOT NULL,"
                + "groupCd INTEGER NOT NULL," + "showDelete INTEGER NOT NULL,"
                + "cId LONG NOT NULL);");

        // Unlike the other tables, events keys its rows on an autoincrement column named id rather
        // than _id.
        db.execSQL("create table events "
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_id TEXT NOT NULL," + "event_name TEXT,"
                + "event_type TEXT," + "device_id TEXT NOT NULL,"
                + "user_id TEXT," + "city TEXT NOT NULL,"
                + "city_name TEXT NOT NULL," + "session_id TEXT,"
                + "platform TEXT NOT NULL," + "network TEXT,"
                + "mccmnc TEXT," + "app_version TEXT NOT NULL,"
                + "os TEXT NOT NULL," + "ov TEXT NOT NULL,"
                + "begin_date TEXT NOT NULL," + "utc_date TEXT NOT NULL);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DBHelper",
                "upgrading from version " + oldVersion + " to  " + newVersion);
        // The drops run whatever oldVersion is, so even a one-step upgrade loses all stored
        // messages, voices, lines, urls, versions, students and events.
        db.execSQL("DROP TABLE IF EXISTS message");
        db.execSQL("DROP TABLE IF EXISTS voice");
        db.execSQL("DROP TABLE IF EXISTS line");
        db.execSQL("DROP TABLE IF EXISTS url");
        db.execSQL("DROP TABLE IF EXISTS version");
        db.execSQL("DROP TABLE IF EXISTS student");
        db.execSQL("DROP TABLE IF EXISTS events");
        // Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
        onCreate(db);
    }
}

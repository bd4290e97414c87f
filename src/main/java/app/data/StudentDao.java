/*
 * Keeps StudentBean records in the "student" table, each tagged with a cId value that groups them.
 * toContentValues and cursorToStudent are the paired conversions between bean and row, and every
 * write and query goes through one of them. Most methods take a cid, either stamping it onto the
 * bean before writing or matching on it in the where clause, and searchStudents is the one query
 * that ignores it. Each public method opens the database and closes it, and any cursor, in a
 * finally block.
 */
package app.data;

import com.qx.coach.db.CoachDbHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.StudentBean;

import java.util.ArrayList;

public class StudentDao {

    /**
     * Shared helper from CoachDbHelper.getInstance, used by each method to open and close its own
     * database.
     */
    private CoachDbHelper dbHelper;

    public StudentDao(Context context) {
        dbHelper = CoachDbHelper.getInstance(context);
    }

    /**
     * Builds the column values for insert and update; showDelete is stored inverted, with true
     * written as 0 and false as 1, and cursorToStudent maps it back the same way.
     */
    private ContentValues toContentValues(StudentBean student) {
        ContentValues values = new ContentValues();
        values.put("id", student.getId());
        values.put("targetUserId", student.getTargetUserId());
        values.put("telePhone", student.getTelePhone());
        values.put("fullName", student.getFullName());
        values.put("headUrl", student.getHeadUrl());
        values.put("targetType", student.getTargetType());
        values.put("classType", student.getClassType());
        values.put("groupCd", student.getGroupCd());
        values.put("showDelete", student.isShowDelete() ? 0 : 1);
        values.put("cId", student.getCid());
        return values;
    }

    /**
     * Reads the row the cursor is on now, so the caller must have moved the cursor to a valid row
     * first.
     */
    private StudentBean cursorToStudent(Cursor cur) {
        StudentBean student = new StudentBean();
        student.setId(cur.getString(cur.getColumnIndex("id")));
        student.setTargetUserId(cur.getLong(cur.getColumnIndex("targetUserId")));
        student.setTelePhone(cur.getString(cur.getColumnIndex("telePhone")));
        student.setFullName(cur.getString(cur.getColumnIndex("fullName")));
        student.setHeadUrl(cur.getString(cur.getColumnIndex("headUrl")));
        student.setTargetType(cur.getInt(cur.getColumnIndex("targetType")));
        student.setClassType(cur.getInt(cur.getColumnIndex("classType")));
        student.setGroupCd(cur.getInt(cur.getColumnIndex("groupCd")));
        // A stored value other than 0 or 1 matches no case and leaves showDelete as a new
        // StudentBean sets it.
        switch (cur.getInt(cur.getColumnIndex("showDelete"))) {
            case 0:
                student.setShowDelete(true);
                break;
            case 1:
                student.setShowDelete(false);
                break;
        }
        student.setCid(cur.getLong(cur.getColumnIndex("cId")));
        return student;
    }

    public void insertStudent(StudentBean info, long cid) {
        SQLiteDatabase db = null;
        try {
            // The caller's bean is changed before the insert, so it keeps the new cid even if the
            // insert fails.
            info.setCid(cid);
            db = dbHelper.openDatabase(true);
            db.insert("student", null, toContentValues(info));
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Sets cid on the bean, then updates the single row that matches both the bean's id and that
     * cid; every column, id and cId included, is written again from the bean.
     */
    public void updateStudent(StudentBean student, long cid) {
        SQLiteDatabase db = null;
        student.setCid(cid);
        try {
            String whereClause = "id = ? and cId = ?";
            String[] whereArgs = {String.valueOf(student.getId()),
                    String.valueOf(cid)};
            db = dbHelper.openDatabase(true);
            db.update("student", toContentValues(student), whereClause,
                    whereArgs);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void deleteStudentsByCid(long cid) {
        // Removes every student with this cid; for cid 7 the clause reads cId = '7'.
        String whereClause = "cId = '" + cid + "'";
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase(true);
            db.delete("student", whereClause, null);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void deleteStudent(String id, long cid) {
        // Only a row matching both id and cid is removed, so the same id under another cid stays.
        String whereClause = "id = ? and cId = ?";
        String[] whereArgs = {String.valueOf(id), String.valueOf(cid)};
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase(true);
            db.delete("student", whereClause, whereArgs);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void insertStudents(ArrayList<StudentBean> list, long cid) {
        SQLiteDatabase db = null;
        // An empty list opens no database.
        int length = list.size();
        if (length > 0) {
            try {
                db = dbHelper.openDatabase(true);
                // Inserts from the last element to the first, setting cid on each caller bean on
                // the way; for [a, b, c] the order is c, b, a. The result of each insert is not
                // checked.
                for (int i = 0; i < length; i++) {
                    StudentBean jSingleInfo = list.get(length - i - 1);
                    jSingleInfo.setCid(cid);
                    db.insert("student", null, toContentValues(jSingleInfo));
                }
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public boolean existsStudent(StudentBean info, long cid) {
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            // Matches on targetUserId and cid, not on the row id, so it reports whether this user
            // is already stored for this cid.
            String whereClause = "targetUserId = '" + info.getTargetUserId()
                    + "' and cId = '" + cid + "'";
            db = dbHelper.openDatabase(true);
            cur = db.query("student", null, whereClause, null, null, null, null);
            // moveToNext returns false on an empty cursor, so any matching row gives true and none
            // gives false.
            boolean hasNext = cur.moveToNext();
            if (hasNext) {
                return true;
            }
            return false;
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public ArrayList<StudentBean> queryStudentsByCid(long cid) {
        SQLiteDatabase db = null;
        Cursor cur = null;
        ArrayList<StudentBean> students = new ArrayList<StudentBean>();
        try {
            db = dbHelper.openDatabase(true);
            // Sorted by the _id column, which toContentValues never sets.
            cur = db.query("student", null, "cId = '" + cid + "'", null, null,
                    null, "_id asc");
            while (cur.moveToNext()) {
                students.add(cursorToStudent(cur));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return students;
    }

    public ArrayList<StudentBean> searchStudents(String content) {
        SQLiteDatabase db = null;
        Cursor cur = null;
        ArrayList<StudentBean> students = new ArrayList<StudentBean>();
        try {
            // Matches a substring of fullName or telePhone in any row, whatever its cid. For
            // content "13" both arguments become %13%. An empty string gives %%, which matches any
            // non-null value, and a null gives %null%.
            String whereClause = "fullName like ? or " + "telePhone like ?";
            String[] whereArgs = {"%" + content + "%", "%" + content + "%"};
            db = dbHelper.openDatabase(true);
            cur = db.query("student", null, whereClause, whereArgs, null, null,
                    "_id asc");
            while (cur.moveToNext()) {
                students.add(cursorToStudent(cur));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return students;
    }

    public int countStudentsByCid(long cid) {
        SQLiteDatabase db = null;
        Cursor cur = null;
        ArrayList<StudentBean> students = new ArrayList<StudentBean>();
        try {
            // Loads every matching row through cursorToStudent with the same query as
            // queryStudentsByCid, so the count equals the size of that method's list.
            db = dbHelper.openDatabase(true);
            cur = db.query("student", null, "cId = '" + cid + "'", null, null,
                    null, "_id asc");
            while (cur.moveToNext()) {
                students.add(cursorToStudent(cur));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return students.size();
    }
}

/*
 * Caches each account's friend list in the "user" table of the shared "message.db", with one row
 * per owner uid and friend uid (authorid). saveUser inserts or updates through isExist.
 * getUserList, delUser, delAllUser and isExist scope their work to the uid that getMyUid returns.
 */
package com.renvizo.friends.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.AppContext;
import com.renvizo.app.model.User;

import java.util.LinkedList;

public class UserDB {
    public final static String DB_NAME = "message.db";
    private static final String TABLE_NAME = "user";
    private SQLiteDatabase db;

    public UserDB(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE table IF NOT EXISTS "
                + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid TEXT,authorid TEXT,author TEXT)");// 创建表
    }

    public void saveUser(int myUid, User user) {
        // isExist looks up rows under the logged-in uid, while the update and insert use the myUid
        // argument. The update path therefore finds a row only when the two values agree.
        boolean isExist = isExist(user.uid);
        if (isExist) {
            ContentValues cv = new ContentValues();
            cv.put("uid", myUid);
            cv.put("authorid", user.uid);
            cv.put("author", user.username);
            // uid and authorid are written back with the values the WHERE clause already matched,
            // so in effect only the username changes.
            db.update(TABLE_NAME, cv, "uid=? and authorid=?", new String[] {String.valueOf(myUid), String.valueOf(user.uid)});
        } else {
            db.execSQL("insert into " + TABLE_NAME + " (uid,authorid,author) values(?,?,?)",
                    new Object[]{myUid, user.uid, user.username});
        }
    }

    /**
     * Rows are filtered in Java by the current uid. Each row becomes a User carrying the friend's
     * uid and name.
     */
    public LinkedList<User> getUserList() {
        LinkedList<User> list = new LinkedList<User>();
        Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME, null);
        while (c.moveToNext()) {
            int uid = c.getInt(c.getColumnIndex("uid"));
            if (getMyUid() != uid) {
                continue;
            }
            int authorid = c.getInt(c.getColumnIndex("authorid"));
            String author = c.getString(c.getColumnIndex("author"));
            User user = new User();
            user.uid = authorid;
            user.username = author;
            list.add(user);
        }
        c.close();
        return list;
    }

    public void delUser(int authorid) {
        db.delete(TABLE_NAME, "uid=? and authorid=?",
                new String[]{String.valueOf(getMyUid()), String.valueOf(authorid)});
    }

    /**
     * This removes every friend row of the current account and keeps the rows of other accounts.
     */
    public void delAllUser() {
        db.delete(TABLE_NAME, "uid=?",
                new String[]{String.valueOf(getMyUid())});
    }

    public boolean isExist(int authorid) {
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE uid = ? and authorid=?",
                new String[]{String.valueOf(getMyUid()), String.valueOf(authorid)});
        boolean exists = c.moveToFirst();
        c.close();
        return exists;
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    public int getMyUid() {
        return AppContext.getUserInfo().uid;
    }
}

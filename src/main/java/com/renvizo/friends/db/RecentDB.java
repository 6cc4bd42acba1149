/*
 * Keeps the conversation list in the "recent" table of the shared "message.db", with one row per
 * pair of logged-in uid and peer (authorid). The row holds the last author, time, unread count,
 * message text and friend-request flag. saveRecent inserts or updates depending on the private
 * isExist check. isRead, delRecent and getRecentList act only on rows owned by the uid that
 * getMyUid returns at the time of the call.
 */
package com.renvizo.friends.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.AppContext;
import com.renvizo.friends.model.RecentItem;

import java.util.Collections;
import java.util.LinkedList;

public class RecentDB {
    public final static String DB_NAME = "message.db";
    private static final String TABLE_NAME = "recent";
    private SQLiteDatabase db;

    public RecentDB(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The table is created here, so every later method can assume it exists.
        db.execSQL("CREATE table IF NOT EXISTS "
                + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid TEXT,authorid TEXT, author TEXT,time TEXT,num TEXT,message TEXT,friendRequest TEXT)");// 创建表
    }

    public void saveRecent(RecentItem item) {
        // This is an upsert keyed on the logged-in uid and item.uid. An existing row gets all its
        // display fields overwritten, and otherwise a new row is inserted with the owner uid taken
        // from getMyUid.
        boolean isExist = isExist(item.uid);
        if (isExist) {
            ContentValues cv = new ContentValues();
            cv.put("author", item.name);
            cv.put("time", item.time);
            cv.put("num", item.newNum);
            cv.put("message", item.message);
            cv.put("friendRequest", item.friendRequest);
            db.update(TABLE_NAME, cv, "uid=? and authorid=?",
                    new String[] {String.valueOf(getMyUid()), String.valueOf(item.uid)});
        } else {
            db.execSQL("insert into " + TABLE_NAME
                            + " (uid,authorid,author,time,num,message,friendRequest) values(?,?,?,?,?,?,?)",
                    new Object[]{getMyUid(), item.uid, item.name, item.time, item.newNum, item.message, item.friendRequest});
        }
    }

    /**
     * This resets the unread count to "0" for one peer. If no row matches, nothing changes.
     */
    public void isRead(int authorid) {
        db.execSQL("update "+ TABLE_NAME +" set num=? where uid=? and authorid=?",
                new Object[]{"0", String.valueOf(getMyUid()), String.valueOf(authorid)});
    }

    public LinkedList<RecentItem> getRecentList() {
        LinkedList<RecentItem> list = new LinkedList<RecentItem>();
        // With no logged-in user, the method returns an empty list, not null.
        if (getMyUid() <= 0)
            return list;
        // All rows are read, and those of other accounts are skipped in the loop by comparing the
        // stored uid with the current one.
        Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME, null);
        while (c.moveToNext()) {
            int uid = c.getInt(c.getColumnIndex("uid"));
            if (getMyUid() != uid) {
                continue;
            }
            int authorid = c.getInt(c.getColumnIndex("authorid"));
            String author = c.getString(c.getColumnIndex("author"));
            long time = c.getLong(c.getColumnIndex("time"));
            int num = c.getInt(c.getColumnIndex("num"));
            String message = c.getString(c.getColumnIndex("message"));
            int friendRequest = c.getInt(c.getColumnIndex("friendRequest"));
            // The item's uid comes from the authorid column, so it identifies the peer, not the
            // owning account.
            RecentItem item = new RecentItem(authorid, author, message, num, time, friendRequest);
            list.add(item);
        }
        c.close();
        // The list order comes from RecentItem's own compareTo.
        Collections.sort(list);
        return list;
    }

    /**
     * This deletes only the current account's row for that peer, leaving other accounts' rows in
     * place.
     */
    public void delRecent(int authorid) {
        db.delete(TABLE_NAME, "uid=? and authorid=?",
                new String[]{String.valueOf(getMyUid()), String.valueOf(authorid)});
    }

    /**
     * moveToFirst is true exactly when at least one row matches the owner and peer pair.
     */
    private boolean isExist(int authorid) {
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

    /**
     * The uid is read fresh on every call, so after an account switch all queries target the new
     * account's rows.
     */
    public int getMyUid() {
        return AppContext.getUserInfo().uid;
    }
}

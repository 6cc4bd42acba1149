/*
 * Stores chat history for the logged-in user in the shared "message.db" file, which RecentDB and
 * UserDB also open, using one table per conversation. The table name joins the prefix from
 * getPreTableName with the peer key, so each account's conversations stay apart. Every public
 * method re-runs CREATE TABLE IF NOT EXISTS before touching its table, so the methods can be
 * called in any order, including reads on a conversation that has never been saved. When no user
 * is logged in (uid <= 0), writes do nothing, getMsgFrom returns null and getNewCount returns 0.
 */
package com.renvizo.friends.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.AppContext;
import com.renvizo.app.util.Log;
import com.renvizo.friends.model.MessageItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageDB {
    public final static String DB_NAME = "message.db";
    private SQLiteDatabase db;

    public MessageDB(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Builds the per-user table prefix. For example, uid 42 gives "_42_", and the conversation
     * with peer 7 becomes table "_42_7". Each caller checks for null first, so no table is created
     * or read without a positive uid.
     */
    public String getPreTableName() {
        int uid = AppContext.getUserInfo().uid;
        if (uid <= 0)
            return null;
        else
            return "_" + uid + "_";
    }

    public void saveMsg(int toUid, MessageItem entity) {
        if (getPreTableName() == null)
            return;
        String tableName = getPreTableName() + toUid;
        db.execSQL("CREATE table IF NOT EXISTS "
                + tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,date TEXT,isCome TEXT,message TEXT,isNew TEXT)");// 创建表
        // The flag is stored as 1 or 0, and getMsgFrom turns it back into a boolean by testing for
        // exactly 1.
        int isCome = 0;
        if (entity.isComMeg)
            isCome = 1;
        // A failed insert is only logged, and the caller gets no signal that the message was not
        // stored.
        try {
            db.execSQL(
                    "insert into "
                            + tableName
                            + " (name,date,isCome,message,isNew) values(?,?,?,?,?)",
                    new Object[] { entity.name, entity.time, isCome,
                            entity.message, entity.isNew });
        } catch (Exception e) {
            Log.i("chat", "保存消息失败");
        }

    }

    public List<MessageItem> getMsg(int toUid, int pager) {
        // Pages are numbered from 1 with ten rows each. Page 1 maps to offset 0 and page 3 to
        // offset 20.
        return getMsgFrom(toUid, (pager - 1) * 10);
    }

    /**
     * The 10 messages before the newest start ones, oldest first.
     */
    public List<MessageItem> getMsgFrom(int toUid, int start) {
        // This returns null rather than an empty list, so callers must handle that case when
        // nobody is logged in.
        if (getPreTableName() == null)
            return null;
        String tableName = getPreTableName() + toUid;
        List<MessageItem> list = new LinkedList<MessageItem>();
        Log.i("chat", "分页：" + start);
        db.execSQL("CREATE table IF NOT EXISTS "
                + tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,date TEXT,isCome TEXT,message TEXT,isNew TEXT)");// 创建表
        // Sorting newest first makes each page step further back in time. The LIMIT 10 here must
        // stay equal to getMsg's page size.
        Cursor c = db.rawQuery("SELECT * from " + tableName + " ORDER BY _id DESC LIMIT 10 offset "+start, null);
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("name"));
            long date = c.getLong(c.getColumnIndex("date"));
            int isCome = c.getInt(c.getColumnIndex("isCome"));
            String message = c.getString(c.getColumnIndex("message"));
            int isNew = c.getInt(c.getColumnIndex("isNew"));
            boolean isComMsg = false;
            if (isCome == 1)
                isComMsg = true;
            MessageItem entity = new MessageItem(1, name, date, message, isComMsg, isNew);
            list.add(entity);
        }
        c.close();
        // Example: with ids 1 to 25 stored and start 10, the query yields ids 15 down to 6, and
        // reversing the list gives 6 up to 15.
        Collections.reverse(list);
        return list;
    }

    /**
     * toTag is appended to the prefix the same way toUid is, so it must be the peer key used when
     * saving. The count is the number of rows whose isNew column equals 1.
     */
    public int getNewCount(String toTag) {
        if (getPreTableName() == null)
            return 0;
        String tableName = getPreTableName() + toTag;
        db.execSQL("CREATE table IF NOT EXISTS "
                + tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,date TEXT,isCome TEXT,message TEXT,isNew TEXT)");// 创建表
        Cursor c = db.rawQuery("SELECT isNew from " + tableName + " where isNew=1", null);
        int i = c.getCount();
        c.close();
        return i;
    }

    /**
     * This counterpart to getNewCount flips every unread row in the conversation to 0, after which
     * getNewCount returns 0 for it.
     */
    public void clearNewCount(String toTag) {
        if (getPreTableName() == null)
            return;
        String tableName = getPreTableName() + toTag;
        db.execSQL("CREATE table IF NOT EXISTS "
                + tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,date TEXT,isCome TEXT,message TEXT,isNew TEXT)");// 创建表
        db.execSQL("update " + tableName + " set isNew=0 where isNew=1");
    }

    /**
     * This closes only the handle this instance opened in its constructor.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
    }
}

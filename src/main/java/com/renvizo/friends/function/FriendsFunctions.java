/*
 * Turns server JSON responses into model lists. Each response holds a "Variables" object whose
 * "list" entry contains the records. Each method is a static parser that FriendsHttpApi calls
 * after fetching. A missing required key makes the org.json getters throw JSONException, which
 * propagates to the caller. Lists are built in the server's order, and records that fail a
 * method's filter are skipped.
 */
package com.renvizo.friends.function;

import com.renvizo.app.model.User;
import com.renvizo.friends.model.MessageItem;
import com.renvizo.friends.model.RecentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFunctions {

    public static List<User> getFriend(JSONObject jsonObject) throws JSONException {
        List<User> dataList = new ArrayList<User>();
        JSONObject rootObj = jsonObject.getJSONObject("Variables");
        JSONArray dataArray = rootObj.getJSONArray("list");
        int childNums = dataArray.length();
        for (int i = 0; i < childNums; i++) {
            JSONObject obj = dataArray.getJSONObject(i);
            User user = new User();
            // Entries with a null uid or username are skipped. Those with uid 0 or below are
            // dropped as well, so {"uid":0,"username":"x"} never reaches the list.
            if (!obj.isNull("uid") && !obj.isNull("username")) {
                user.uid = obj.getInt("uid");
                user.username = obj.getString("username");
            } else {
                continue;
            }
            if (user.uid > 0) {
                dataList.add(user);
            }
        }
        return dataList;
    }

    public static List<RecentItem> getNewPm(JSONObject jsonObject) throws JSONException {
        List<RecentItem> dataList = new ArrayList<RecentItem>();
        JSONObject rootObj = jsonObject.getJSONObject("Variables");
        JSONArray dataArray = rootObj.getJSONArray("list");
        int childNums = dataArray.length();
        for (int i = 0; i < childNums; i++) {
            JSONObject obj = dataArray.getJSONObject(i);
            RecentItem recent;
            // Only entries that have a "message" key are kept, and each one counts as one new
            // message.
            if (obj.has("message")) {
                recent = new RecentItem();
            } else {
                continue;
            }
            recent.uid = obj.getInt("lastauthorid");
            recent.name = obj.getString("lastauthor");
            recent.time = obj.getLong("dateline");
            recent.newNum = 1;
            // The item is added before its message is set. The list holds the same object, so the
            // message still appears, but if getString throws, the whole call fails.
            dataList.add(recent);
            //处理message
            recent.message = obj.getString("message");
        }
        return dataList;
    }

    public static List<MessageItem> getPmByUid(JSONObject jsonObject) throws JSONException {
        List<MessageItem> dataList = new ArrayList<MessageItem>();
        JSONObject rootObj = jsonObject.getJSONObject("Variables");
        JSONArray dataArray = rootObj.getJSONArray("list");
        int childNums = dataArray.length();
        for (int i = 0; i < childNums; i++) {
            JSONObject obj = dataArray.getJSONObject(i);
            MessageItem msg = new MessageItem();
            msg.msgType = obj.getInt("pmtype");
            msg.name = obj.getString("msgfrom");
            msg.message = obj.getString("message");
            msg.time = obj.getLong("dateline");
            // Every message parsed from this response is stored with isNew 0, so it does not add
            // to the unread count.
            msg.isNew = 0;
            msg.msgfromid = obj.getInt("msgfromid");
            msg.msgtoid = obj.getInt("msgtoid");
            dataList.add(msg);
        }
        return dataList;
    }

    public static List<RecentItem> getFriendRequest(JSONObject jsonObject) throws JSONException {
        List<RecentItem> dataList = new ArrayList<RecentItem>();
        JSONObject rootObj = jsonObject.getJSONObject("Variables");
        try {
            // an array "list" means no pending requests; entries come as an object
            rootObj.getJSONArray("list");
        } catch (Exception e) {
            // This runs only when getJSONArray fails. Because any exception is caught, a missing
            // "list" makes this getJSONObject throw JSONException out of the method.
            JSONObject listObj = rootObj.getJSONObject("list");
            // Each key of the object names one request entry, and the keys are visited in the
            // order names() returns them.
            JSONArray namesArr = listObj.names();
            for (int i = 0; i < namesArr.length(); i++) {
                JSONObject obj = listObj.getJSONObject(namesArr.getString(i));
                // Notes that do not contain the fixed phrase are skipped, so other notification
                // kinds never enter the list.
                if (!obj.getString("note").contains("请求加您为好友")) {
                    continue;
                }
                RecentItem recent = new RecentItem();
                recent.uid = obj.getInt("authorid");
                recent.name = obj.getString("author");
                recent.message = obj.getString("note");
                recent.time = obj.getLong("dateline");
                recent.newNum = 1;
                dataList.add(recent);
            }
        }

        return dataList;
    }
}

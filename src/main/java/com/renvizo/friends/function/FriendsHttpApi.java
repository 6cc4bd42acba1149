/*
 * Fetches a URL through the inherited HttpApi.getJSONObject and hands the parsed object to the
 * FriendsFunctions parser of the same name. Any network or parsing exception propagates unchanged
 * to the caller. eventType is only passed through to getJSONObject.
 */
package com.renvizo.friends.function;

import com.renvizo.app.core.HttpApi;
import com.renvizo.app.model.User;
import com.renvizo.friends.model.MessageItem;
import com.renvizo.friends.model.RecentItem;

import java.util.List;

public class FriendsHttpApi extends HttpApi {

    public static List<User> getFriend(String url, int eventType) throws Exception {
        return FriendsFunctions.getFriend(getJSONObject(url, eventType));
    }

    public static List<RecentItem> getNewPm(String url, int eventType) throws Exception {
        return FriendsFunctions.getNewPm(getJSONObject(url, eventType));
    }

    public static List<MessageItem> getPmByUid(String url, int eventType) throws Exception {
        return FriendsFunctions.getPmByUid(getJSONObject(url, eventType));
    }

    public static List<RecentItem> getFriendRequest(String url, int eventType) throws Exception {
        return FriendsFunctions.getFriendRequest(getJSONObject(url, eventType));
    }
}

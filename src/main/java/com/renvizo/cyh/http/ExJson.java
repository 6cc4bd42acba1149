/*
 * Parses JSON replies from the server into booleans, strings, beans and page info for login,
 * friends, chat, follow and blacklist actions. Most replies carry a Variables object and a Message
 * object: messageval holds a result code and messagestr holds text for the user. Each method that
 * reads Variables first stores its formhash through LoginConfigs, so any such parse refreshes the
 * saved value even when the action failed. Every method logs the raw reply, catches JSONException,
 * prints the trace and falls back to false, null, an empty string, or whatever it had filled in so
 * far.
 */
package com.renvizo.cyh.http;

import android.content.Context;
import android.widget.Toast;

import com.renvizo.app.util.Log;
import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.PageInfo;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.bean.SearchBean;
import com.renvizo.cyh.bean.StrangerBean;
import com.renvizo.cyh.bean.UserInfoBean;
import com.renvizo.cyh.http.bean.LoginConfigs;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理json
 */
public class ExJson {

	// 登陆是否成功
	public static boolean resolvLogin(Context context, String strMsg) {
		Log.e("resolvLogin", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonMsg = json.getJSONObject("Message");
			// A reply counts as success when messageval exists and contains "succee", so any code
			// with that substring passes; a missing Message object ends in the catch and returns
			// false.
			if (!JsonMsg.isNull("messageval")
					&& JsonMsg.getString("messageval").contains("succee")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 好友信息表
	public static String resolvPerson(Context context, List<Person> beans,
			String strMsg) {
		Log.e("resolvPerson", strMsg);
		try {
			JSONObject JsonObject = new JSONObject(strMsg);
			// Parsed friends are appended to the caller's list, not written into a fresh one, so
			// repeated calls collect several pages in one list.
			JSONObject JsonVariables = JsonObject.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			JSONArray friendArray = JsonVariables.getJSONArray("list");
			// With an empty list, the count returned is the size of the caller's list, which
			// includes entries added by earlier calls.
			if (friendArray.length() == 0) {// 没有好友了
				return beans.size() + "";
			} else {
				if (friendArray != null
						&& friendArray.length() != 0) {
					for (int i = 0; i < friendArray.length(); i++) {
						JSONObject itemJson = friendArray
								.getJSONObject(i);
						Person personBean = new Person();
						// A missing uid becomes "", which passes the "0" test and is still added;
						// only entries whose uid is exactly "0" are skipped.
						personBean.uid = itemJson.isNull("uid") ? ""
								: itemJson.getString("uid");
						if (!personBean.uid.equals("0")) {
							personBean.username = itemJson.isNull("username") ? ""
									: itemJson.getString("username");
							personBean.follow = itemJson.isNull("follow") ? ""
									: itemJson.getString("follow");
							personBean.num = itemJson.isNull("num") ? ""
									: itemJson.getString("num");
							beans.add(personBean);
						}
					}
				} else {
					return beans.size() + "";
				}
				// The server's count is returned, not the number added: a list of 3 with one uid
				// "0" adds 2 and still returns count as sent. If count is absent, the catch
				// returns null even though beans already grew.
				return JsonVariables.getString("count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取聊天记录
	public static PageInfo resolvChatlist(Context context,
			List<ChatBean> beans, String strMsg) {
		Log.e("resolvChatlist", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			// This is the same Variables object read a second time, so the list and the paging
			// fields come from one place.
			JSONObject JsonObject = json.getJSONObject("Variables");
			JSONArray chatArray = JsonObject.getJSONArray("list");
			// Each absent or null field becomes "", so the thirteen fields set here are never
			// null.
			for (int i = 0; i < chatArray.length(); i++) {
				JSONObject bean = chatArray.getJSONObject(i);
				ChatBean chatItem = new ChatBean();
				chatItem.plid = bean.isNull("plid") ? "" : bean
						.getString("plid");
				chatItem.authorid = bean.isNull("authorid") ? "" : bean
						.getString("authorid");
				chatItem.pmtype = bean.isNull("pmtype") ? "" : bean
						.getString("pmtype");
				chatItem.subject = bean.isNull("subject") ? "" : bean
						.getString("subject");
				chatItem.members = bean.isNull("members") ? "" : bean
						.getString("members");
				chatItem.dateline = bean.isNull("dateline") ? "" : bean
						.getString("dateline");
				chatItem.pmid = bean.isNull("pmid") ? "" : bean
						.getString("pmid");
				chatItem.message = bean.isNull("message") ? "" : bean
						.getString("message");
				chatItem.touid = bean.isNull("touid") ? "" : bean
						.getString("touid");
				chatItem.author = bean.isNull("author") ? "" : bean
						.getString("author");
				chatItem.msgfromid = bean.isNull("msgfromid") ? "" : bean
						.getString("msgfromid");
				chatItem.msgfrom = bean.isNull("msgfrom") ? "" : bean
						.getString("msgfrom");
				chatItem.msgtoid = bean.isNull("msgtoid") ? "" : bean
						.getString("msgtoid");
				beans.add(chatItem);
			}
			String totalCount = "", everyPageCount = "", curPage = "";
			// Absent paging fields default to "0", and all three stay strings; for example count
			// 45, perpage 20 and page 2 give PageInfo("45", "20", "2").
			totalCount = JsonObject.isNull("count") ? "0" : JsonObject
					.getString("count");
			everyPageCount = JsonObject.isNull("perpage") ? "0" : JsonObject
					.getString("perpage");
			curPage = JsonObject.isNull("page") ? "0" : JsonObject
					.getString("page");
			return new PageInfo(totalCount, everyPageCount, curPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 聊天操作是否成功
	public static boolean resolvChatResult(Context context, String strMsg) {
		Log.e("resolvChatResult", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			JSONObject JsonMessage = json.getJSONObject("Message");
			// Only the exact code "do_success" means success; any other code returns false, and so
			// does a missing messageval, through the catch.
			if (JsonMessage.getString("messageval").equals("do_success")) { // 成功
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 关注一个人返回的内容
	public static boolean resolvFollowRet(Context context, String strMsg) {
		Log.e("resolvFollowRet", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonMessage = json.getJSONObject("Message");
			// Needs the exact code "follow_add_succeed"; this reply is not checked for Variables,
			// so formhash is left as it was.
			if (JsonMessage.getString("messageval").equals(
					"follow_add_succeed")) { // 成功
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 取消关注返回的内容
	public static boolean resolvNoFollowRet(Context context, String strMsg) {
		Log.e("resolvNoFollowRet", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonMessage = json.getJSONObject("Message");
			// Needs the exact code "follow_cancel_succeed" and, like the follow parser, leaves the
			// stored formhash untouched.
			if (JsonMessage.getString("messageval").equals(
					"follow_cancel_succeed")) { // 成功
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 加好友的返回信息
	public static String resolvMakeFriendResult(Context context, String strMsg) {
		Log.e("resolvMakeFriendResult", strMsg);
		String message = "";
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			JSONObject JsonMessage = json.getJSONObject("Message");
			String messagestr = JsonMessage.isNull("messagestr") ? "" : JsonMessage.getString("messagestr");
					// The server's message is shown as a long Toast from inside the parser, even
					// when it is empty, so the caller must be on a thread that can show a Toast,
					// such as the main thread.
					Toast.makeText(context, messagestr,
							Toast.LENGTH_LONG).show();
			// The caller gets the messageval code, or "" when it is missing or parsing failed, and
			// decides the outcome from that.
			message = JsonMessage.isNull("messageval") ? ""
					: JsonMessage.getString("messageval");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	// 打个招呼的返回信息
	public static String resolvSayHiResult(Context context, String strMsg) {
		Log.e("resolvSayHiResult", strMsg);
		String message = "";
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonMessage = json.getJSONObject("Message");
			// Returns the display text messagestr, not the code, and reads no Variables.
			message = JsonMessage.isNull("messagestr") ? ""
					: JsonMessage.getString("messagestr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	// 登出是否成功
	public static boolean resolvLogoutResult(Context context, String strMsg) {
		Log.e("resolvLoginOutResult", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonMsg = json.getJSONObject("Message");
			// Only on "logout_succeed" are the seven stored login values overwritten with ""; any
			// other code leaves the saved session as it was.
			if (JsonMsg.getString("messageval").equals("logout_succeed")) {
				LoginConfigs.setAuth(context, "");
				LoginConfigs.setSaltkey(context, "");
				LoginConfigs.setMember_uid(context, "");
				LoginConfigs.setMember_username(context, "");
				LoginConfigs.setGroupid(context, "");
				LoginConfigs.setFormhash(context, "");
				LoginConfigs.setReadaccess(context, "");
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 显示对应的用户
	public static UserInfoBean resolvUserInfo(Context context, String strMsg) {
		Log.e("resolvUserInfo", strMsg);
		UserInfoBean bean = new UserInfoBean();
		try {
			JSONObject json = new JSONObject(strMsg);
			// User data sits at the top level, with no Variables or Message wrapper, so no
			// formhash is stored here.
			String uid = json.isNull("uid") ? "" : json.getString("uid");
			bean.uid = uid;
			String name = json.isNull("name") ? "" : json
					.getString("name");
			bean.name = name;
			// stat, stat.amount and stat.count must all be present; if one is missing, the catch
			// returns a bean holding only the fields set before it.
			JSONObject stat = json.getJSONObject("stat");
			String rank = stat.isNull("rank") ? "" : stat.getString("rank");
			bean.rank = rank;
			JSONObject amount = stat.getJSONObject("amount");
			String total = amount.isNull("total") ? "" : amount
					.getString("total");
			bean.total = total;
			String week = amount.isNull("week") ? "" : amount
					.getString("week");
			bean.week = week;
			String month = amount.isNull("month") ? "" : amount
					.getString("month");
			bean.month = month;
			JSONObject count = stat.getJSONObject("count");
			String win = count.isNull("win") ? "" : count.getString("win");
			bean.win = win;
			String lose = count.isNull("lose") ? "" : count.getString("lose");
			bean.lose = lose;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Never returns null, so callers cannot tell a failed parse from empty data except by
		// checking fields for "".
		return bean;
	}

	public static void resolvSearchBean(Context context,
			List<SearchBean> beans, String strMsg) {
		Log.e("resolvSearchBean", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			// Here list is an object keyed by id, not an array, so results come from its keys in
			// the order the JSONObject's key iterator gives them.
			JSONObject JsonBeans = JsonVariables.getJSONObject("list");
			for (Iterator it = JsonBeans.keys(); it.hasNext();) {
				SearchBean bean = new SearchBean();
				String key = it.next().toString();
				JSONObject beanJson = JsonBeans.getJSONObject(key);
				bean.uid = beanJson.isNull("uid") ? "" : beanJson.getString("uid");
				bean.email = beanJson.isNull("email") ? "" : beanJson
						.getString("email");
				bean.username = beanJson.isNull("username") ? "" : beanJson
						.getString("username");
				bean.password = beanJson.isNull("password") ? "" : beanJson
						.getString("password");
				bean.status = beanJson.isNull("status") ? "" : beanJson
						.getString("status");
				bean.mobilestatus = beanJson.isNull("mobilestatus") ? "" : beanJson
						.getString("mobilestatus");
				bean.emailstatus = beanJson.isNull("emailstatus") ? "" : beanJson
						.getString("emailstatus");
				bean.avatarstatus = beanJson.isNull("avatarstatus") ? "" : beanJson
						.getString("avatarstatus");
				bean.videophotostatus = beanJson.isNull("videophotostatus") ? ""
						: beanJson.getString("videophotostatus");
				bean.adminid = beanJson.isNull("adminid") ? "" : beanJson
						.getString("adminid");
				bean.groupid = beanJson.isNull("groupid") ? "" : beanJson
						.getString("groupid");
				bean.groupexpiry = beanJson.isNull("groupexpiry") ? "" : beanJson
						.getString("groupexpiry");
				bean.extgroupids = beanJson.isNull("extgroupids") ? "" : beanJson
						.getString("extgroupids");
				bean.regdate = beanJson.isNull("regdate") ? "" : beanJson
						.getString("regdate");
				bean.credits = beanJson.isNull("credits") ? "" : beanJson
						.getString("credits");
				bean.notifysound = beanJson.isNull("notifysound") ? "" : beanJson
						.getString("notifysound");
				bean.timeoffset = beanJson.isNull("timeoffset") ? "" : beanJson
						.getString("timeoffset");
				bean.newpm = beanJson.isNull("newpm") ? "" : beanJson
						.getString("newpm");
				bean.newprompt = beanJson.isNull("newprompt") ? "" : beanJson
						.getString("newprompt");
				bean.accessmasks = beanJson.isNull("accessmasks") ? "" : beanJson
						.getString("accessmasks");
				bean.allowadmincp = beanJson.isNull("allowadmincp") ? "" : beanJson
						.getString("allowadmincp");
				bean.onlyacceptfriendpm = beanJson.isNull("onlyacceptfriendpm") ? ""
						: beanJson.getString("onlyacceptfriendpm");
				bean.conisbind = beanJson.isNull("conisbind") ? "" : beanJson
						.getString("conisbind");
				bean.isfriend = beanJson.isNull("isfriend") ? "" : beanJson
						.getString("isfriend");
				bean.follow = beanJson.isNull("follow") ? "" : beanJson
						.getString("follow");
				// Beans are appended to the caller's list, and a failure part way through keeps
				// the ones already added.
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void resolvStranger(Context context,
			List<StrangerBean> beans, String strMsg) {
		Log.e("resolvStranger", strMsg);
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			// Uses the same keyed-object form of list as the search reply, giving one StrangerBean
			// per key.
			JSONObject JsonBeans = JsonVariables.getJSONObject("list");
			for (Iterator it = JsonBeans.keys(); it.hasNext();) {
				StrangerBean bean = new StrangerBean();
				String key = it.next().toString();
				JSONObject beanJson = JsonBeans.getJSONObject(key);
				bean.uid = beanJson.isNull("uid") ? "" : beanJson.getString("uid");
				bean.fuid = beanJson.isNull("fuid") ? "" : beanJson.getString("fuid");
				bean.fusername = beanJson.isNull("fusername") ? "" : beanJson
						.getString("fusername");
				bean.gid = beanJson.isNull("gid") ? "" : beanJson.getString("gid");
				bean.note = beanJson.isNull("note") ? "" : beanJson.getString("note");
				bean.dateline = beanJson.isNull("dateline") ? "" : beanJson
						.getString("dateline");

				beans.add(bean);
				// The six fields are joined with no separators, so this log line is for reading by
				// eye only.
				Log.e("resolvStranger", bean.uid + bean.fuid + bean.fusername
						+ bean.gid + bean.note + bean.dateline);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the add-friend flow: store formhash, show messagestr as a long Toast, return
	 * messageval or "".
	 */
	public static String resolvDelFrdRet(Context context, String strMsg) {
		Log.e("resolvDelFrdRet", strMsg);
		String message = "";
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			JSONObject JsonMessage = json.getJSONObject("Message");
			String messagestr = JsonMessage.isNull("messagestr") ? "" : JsonMessage.getString("messagestr");
			Toast.makeText(context, messagestr,
					Toast.LENGTH_LONG).show();
			message = JsonMessage.isNull("messageval") ? ""
					: JsonMessage.getString("messageval");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Same flow as friend deletion, for the reply to moving a user onto the blacklist.
	 */
	public static String resolvDelToBlackListRet(Context context, String strMsg) {
		Log.e("resolvDelToBlackListRet", strMsg);
		String message = "";
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			JSONObject JsonMessage = json.getJSONObject("Message");
			String messagestr = JsonMessage.isNull("messagestr") ? "" : JsonMessage.getString("messagestr");
			Toast.makeText(context, messagestr,
					Toast.LENGTH_LONG).show();
			message = JsonMessage.isNull("messageval") ? ""
					: JsonMessage.getString("messageval");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Same flow again, for the reply to taking a user off the blacklist; on failure the caller
	 * gets "".
	 */
	public static String resolvDelFromBlackListRet(Context context,
			String strMsg) {
		Log.e("resolvDelFromBlackListRet", strMsg);
		String message = "";
		try {
			JSONObject json = new JSONObject(strMsg);
			JSONObject JsonVariables = json.getJSONObject("Variables");
			LoginConfigs.setFormhash(context,
					JsonVariables.getString("formhash"));
			JSONObject JsonMessage = json.getJSONObject("Message");
			String messagestr = JsonMessage.isNull("messagestr") ? "" : JsonMessage.getString("messagestr");
			Toast.makeText(context, messagestr,
					Toast.LENGTH_LONG).show();
			message = JsonMessage.isNull("messageval") ? ""
					: JsonMessage.getString("messageval");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

}

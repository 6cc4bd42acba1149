/*
 * Static helpers send requests to a forum's mobile endpoints and hand each response to the
 * caller's AsyncHttpResponseHandler, so nothing is returned directly. Each method builds a new
 * client through getClient, fills RequestParams with form fields, logs the target and POSTs. The
 * exception is notePhoneToServer, which uses GET. The session travels in cookies that the shared
 * persistent cookie store keeps between clients. Several actions also send the formhash and member
 * uid read from LoginConfigs, so they expect LoginTask to have stored those values after a
 * successful login.
 */
package com.renvizo.cyh.http;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.renvizo.app.util.Log;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.NormalSetting;
import com.renvizo.cyh.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class Http {

	/**
	 * Base address that ends in "id=", so a caller appends an image id, for example 5 gives
	 * "...&id=5"; getImageByZishu builds the same prefix inline instead of using this field.
	 */
	public static String IMG_OODS = "http://d.sample.example/mobile.web/data.aspx?act=get&type=oods&id=";

	/**
	 * Same pattern as IMG_OODS, with a different type value in the query; the id is appended by
	 * the caller.
	 */
	public static String IMG_BIFEN = "http://d.sample.example/mobile.web/data.aspx?act=get&type=bf&id=";
	
	/**
	 * A new AsyncHttpClient is built per call, but the PersistentCookieStore is backed by the
	 * context's shared preferences, so a session cookie set by one request is still sent by
	 * clients built for later requests.
	 */
	private static AsyncHttpClient getClient(Context mContext){
		AsyncHttpClient httpClient = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		httpClient.setCookieStore(myCookieStore);
		return httpClient;
	}

	/**
	 * 登陆
	 * @param mContext context
	 * @param mUserName 用户民
	 * @param mPassWord 密码
	 * @param responseHandler 回调接口
	 */
	public static void doLogin(Context mContext, String mUserName, String mPassWord, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=login&action=login&loginsubmit=yes";
		RequestParams params = new RequestParams();
		// Content-Type is added as an ordinary form field here; the request body is still the form
		// encoding that RequestParams produces.
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("username", mUserName);
		params.put("password", mPassWord);

		// 参数中含有密码，不写入日志
		Log.e("doLogin", url);
		// The result reaches responseHandler asynchronously; LoginTask relies on this call and
		// checks the body with ExJson.resolvLogin before it stores any login state.
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 注销
	 * @param mContext
	 * @param responseHandler
	 */
	public static void loginOut(Context mContext, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=member_logout&action=logout";
		RequestParams params = new RequestParams();
		// The formhash comes from LoginConfigs, which LoginTask fills after login, so calling this
		// before a successful login sends whatever value is stored at that time.
		params.put("formhash", LoginConfigs.getFormhash(mContext));

		Log.e("loginOut", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 获取个人信息
	 * @param mContext
	 * @param uid 用户id
	 * @param responseHandler 回调接口
	 */
	public static void getUserInfo(Context mContext, String uid, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// Unlike the other forum calls, this one targets api.php rather than the mobile plugin
		// script, and it identifies the user only by the uid field.
		String url =  "http://bbs.sample.example/api.php?mod=sync&act=betinfo";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		Log.e("getUserInfo", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 获取在线好友
	 * @param mContext
	 * @param page 页数
	 * @param responseHandler 回调接口
	 */
	public static void getOnlineFriend(Context mContext,String page, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// The online-friends, online-members and nearby lists share this module and view and
		// differ only in the type value in the query string.
		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend&view=online&type=friend";
		RequestParams params = new RequestParams();
		params.put("page", page);

		Log.e("getOnlineFriend", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 全部好友列表
	 * @param mContext
	 * @param page 页数
	 * @param responseHandler 回调接口
	 */
	public static void getAllFriend(Context mContext,String page ,AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend";
		RequestParams params = new RequestParams();
		params.put("page", page);

		Log.e("getAllFriend", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 账号关注
	 * @param mContext
	 * @param fuid 被关注人id
	 * @param responseHandler 回调接口
	 */
	public static void setFollow(Context mContext,String fuid, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// setNoFollow posts to the same address except that op=del replaces op=add; the formhash
		// is sent under the field name "hash" here, not "formhash".
		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_follow&ac=follow&from=a_followmod_&infloat=yes&handlekey=followmod&inajax=1&ajaxtarget=fwin_content_followmod&op=add";
		RequestParams params = new RequestParams();
		params.put("fuid", fuid);
		params.put("hash", LoginConfigs.getFormhash(mContext));

		Log.e("setFollow", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 取消关注
	 * @param mContext
	 * @param fuid 被关注人id
	 * @param responseHandler 回调接口
	 */
	public static void setNoFollow(Context mContext,String fuid, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_follow&ac=follow&from=a_followmod_&infloat=yes&handlekey=followmod&inajax=1&ajaxtarget=fwin_content_followmod&op=del";
		RequestParams params = new RequestParams();
		params.put("fuid", fuid);
		params.put("hash", LoginConfigs.getFormhash(mContext));

		Log.e("setNoFollow", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 在线成员
	 * @param mContext
	 * @param page 页数
	 * @param responseHandler 回调接口
	 */
	public static void getOnlinePerson(Context mContext, String page, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend&view=online&type=member";
		RequestParams params = new RequestParams();
		params.put("page", page);

		Log.e("getOnlinePerson", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 查找成员
	 * @param mContext
	 * @param name 成员名称
	 * @param responseHandler 回调接口
	 */
	public static void SearchPerson(Context mContext, String name, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_find&ac=search&type=all";
		RequestParams params = new RequestParams();
		params.put("username", name);

		Log.e("SearchPerson", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 添加好友
	 * @param mContext
	 * @param name 好友id
	 * @param responseHandler 回调接口
	 */
	public static void beFriendWith(Context mContext, String name, String note, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// ApproveBeFriend posts to this same address, so the two requests are told apart only by
		// the body: addsubmit here, add2submit there.
		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_request&ac=friend&op=add&inajax=1";
		RequestParams params = new RequestParams();
		params.put("formhash", LoginConfigs.getFormhash(mContext));
		params.put("addsubmit", "true");
		params.put("gid", "1");
		params.put("uid", name);
		// The handlekey embeds the logged-in member's uid, for example uid 42 gives "friend_42".
		params.put("handlekey", "friend_"+LoginConfigs.getMember_uid(mContext));
		params.put("note", note);

		Log.e("beFriendWith", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 同意好友请求
	 * @param mContext
	 * @param name 好友id
	 * @param responseHandler 回调接口
	 */
	public static void ApproveBeFriend(Context mContext, String name, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// The target is identical to beFriendWith's; the add2submit field and the "afr_" handlekey
		// prefix make it an approval rather than a new request.
		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_request&ac=friend&op=add&inajax=1";
		RequestParams params = new RequestParams();
		params.put("uid", name);
		params.put("add2submit", "true");
		params.put("formhash", LoginConfigs.getFormhash(mContext));
		params.put("from ", "");
		params.put("gid", "1");
		params.put("handlekey", "afr_"+LoginConfigs.getMember_uid(mContext));

		Log.e("beFriendWith", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 好友请求列表
	 * @param mContext
	 * @param responseHandler 回调接口
	 */
	public static void getStrangerList(Context mContext, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_request&op=request";
		// No fields are added, so the request relies only on the session cookies and the query
		// string.
		RequestParams params = new RequestParams();

		Log.e("getStrangerList", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}


	/**
	 * 删除好友
	 * @param mContext
	 * @param friend_uid 好友id
	 * @param responseHandler 回调接口
	 */
	public static void deleteFriend(Context mContext, String friend_uid, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// Removal goes through op=ignore with confirm=1, and friendsubmit marks it as a submitted
		// form; the handlekey carries the member uid, as in beFriendWith.
		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_request&ac=friend&op=ignore&confirm=1&inajax=1";
		RequestParams params = new RequestParams();
		params.put("uid", friend_uid);
		params.put("formhash", LoginConfigs.getFormhash(mContext));
		params.put("friendsubmit", "true");
		params.put("from", "");
		params.put("handlekey", "a_ignore_"+LoginConfigs.getMember_uid(mContext));

		Log.e("deleteFriend", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 添加到黑名单
	 * @param mContext
	 * @param name 要处理的姓名
	 * @param responseHandler 回调接口
	 */
	public static void delToBlackList(Context mContext, String name, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_request&ac=friend&op=blacklist";
		RequestParams params = new RequestParams();
		// Blacklisting takes a user name, while delFromBlacklist takes a uid, so callers must pass
		// different identifiers for adding and removing.
		params.put("blacklistsubmit", "true");
		params.put("blacklistsubmit_btn", "true");
		params.put("formhash", LoginConfigs.getFormhash(mContext));
		params.put("username", name);

		Log.e("delToBlackList", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}
	/**
	 * 从黑名单里移除
	 * @param mContext
	 * @param uid 要处理的用户id
	 * @param responseHandler 回调接口
	 */
	public static void delFromBlacklist(Context mContext, String  uid, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// The query string ends with an empty start value; the user to remove is sent only in the
		// body.
		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_request&ac=friend&op=blacklist&subop=delete&start=";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		Log.e("delFromBlacklist", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}
	/**
	 * 周围的人
	 * @param mContext
	 * @param page 页数
	 * @param responseHandler 回调接口
	 */
	public static void getNearByPerson(Context mContext, String page, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend&view=online&type=near";
		RequestParams params = new RequestParams();
		params.put("page", page);

		Log.e("getNearByPerson", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}
	/**
	 * 我的访客
	 * @param mContext
	 * @param page 页数
	 * @param responseHandler 回调接口
	 */
	public static void getMyVisitor(Context mContext, String page, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend&view=visitor";
		RequestParams params = new RequestParams();
		params.put("page", page);

		Log.e("getMyVisitor", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}
	/**
	 * 访问足迹
	 * @param mContext
	 * @param page 页数
	 * @param responseHandler 回调接口
	 */
	public static void getFootMark(Context mContext, String page, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend&view=trace";
		RequestParams params = new RequestParams();
		params.put("page", page);

		Log.e("getFootMark", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}
	/**
	 * 黑名单
	 * @param mContext
	 * @param page 页数
	 * @param responseHandler 回调接口
	 */
	public static void getBlacklist(Context mContext, String page, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend&view=blacklist";
		RequestParams params = new RequestParams();
		params.put("page", page);

		Log.e("getBlacklist", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 获得聊天列表
	 * @param mContext
	 * @param friend_uid 其他人id
	 * @param responseHandler 回调接口
	 */
	public static void getChatlist(Context mContext, String friend_uid, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=mypm&subop=view";
		RequestParams params = new RequestParams();
		params.put("touid", friend_uid);

		Log.e("getChatlist", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 获得聊天列表
	 * @param mContext
	 * @param friend_uid 其他人id
	 * @param responseHandler 回调接口
	 */
	public static void getChatlist(Context mContext, String friend_uid,String page, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=mypm&subop=view";
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("touid", friend_uid);

		Log.e("getChatlist", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 发送聊天消息
	 * @param mContext
	 * @param friend_uid 其他人id
	 * @param message 消息
	 * @param responseHandler	回调监听
	 */
	public static void sendChatMsg(Context mContext, String friend_uid, String message, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// Both the target and the pmsubmit field must be present for a send; messageappend is
		// always sent empty.
		String url =  "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=sendpm&ac=pm&op=send&inajax=1";
		RequestParams params = new RequestParams();
		params.put("touid", friend_uid);
		params.put("formhash", LoginConfigs.getFormhash(mContext));
		params.put("handlekey","showMsgBox");
		params.put("message", message);
		params.put("messageappend", "");
		params.put("pmsubmit", "true");
		Log.e("sendChatMsg", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 打招呼  
	 * @param mContext
	 * @param friend_uid 其他人id
	 * @param iconid 表情图片ID
	 * @param note 聊天消息
	 * @param responseHandler	回调监听
	 */
	public static void sayHi(Context mContext, String friend_uid, String iconid, String note, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		String url = "http://bbs.sample.example/source/plugin/mobile/mobile.php?module=friend_poke&ac=poke&op=send";
		RequestParams params = new RequestParams();
		params.put("uid", friend_uid);
		params.put("formhash", LoginConfigs.getFormhash(mContext));
		params.put("from", "");
		// The handlekey uses the prefix "a_poke_" plus the member uid, for example uid 42 gives
		// "a_poke_42".
		params.put("handlekey","a_poke_"+LoginConfigs.getMember_uid(mContext));
		params.put("iconid", iconid);
		params.put("note", note);
		params.put("pokesubmit", "true ");
		Log.e("sayHi", url+"&"+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 根据走势图获取图片文件
	 * @param mContext
	 * @param id 图片id
	 * @param responseHandler 回调接口
	 */
	public static void getImageByZishu(Context mContext, int id, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getClient(mContext);

		// The int id is concatenated directly, for example 7 gives "...&id=7"; the params are
		// empty, so the log line is the bare URL followed by the params' string form.
		String url =  "http://d.sample.example/mobile.web/data.aspx?act=get&type=oods&id="+id;
		RequestParams params = new RequestParams();

		Log.e("getImageByZishu", url+params.toString());
		httpClient.post(url, params, responseHandler);
	}

	/**
	 * 简单的请求
	 * 
	 * @param mContext
	 * @param url url
	 * @param responseHandler 回调接口
	 */
	public static void request(Context mContext, String url,
			AsyncHttpResponseHandler responseHandler) {
		// Posts an empty form to any caller-supplied address, so all request data must already be
		// in the URL's query string.
		AsyncHttpClient httpClient = getClient(mContext);

		RequestParams params = new RequestParams();
		Log.e("request", url+params.toString());
		httpClient.post(url, params, responseHandler);
	}
	/**
	 * 通知后台统计设备信息
	 * 
	 * @param mContext
	 * @param responseHandler 回调接口
	 */
	public static void notePhoneToServer(Context mContext,
			AsyncHttpResponseHandler responseHandler) {
		// The whole body sits in a catch-all block. If reading the device id or building the
		// request throws, nothing is sent and responseHandler is never called.
		try {
			AsyncHttpClient httpClient = getClient(mContext);

			RequestParams params = new RequestParams();
			String imei = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// The model, SDK and release values are joined with commas, for example model
			// "ModelA", SDK "19" and release "4.4" give "ModelA,19,4.4".
			String phone = android.os.Build.MODEL + ","
					+ Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
			// setup is "0" when the version code stored in NormalSetting equals the running app's
			// version code, and "1" otherwise.
			if (NormalSetting.getCurVersionCode(mContext)==Util.getCurVersionCode(mContext)) {
				params.put("setup", "0");
			} else {
				params.put("setup", "1");
			}
			params.put("imei", imei);
			params.put("phone_model", phone);

			String url = "http://d.sample.example/mobile.web/mobile.aspx?act=add";
			// This is a GET, so the loopj client puts setup, imei and phone_model into the query
			// string instead of a form body.
			httpClient.get(url, params, responseHandler);
		} catch (Exception e) {
		}
	}

}

/*
 * Reads and writes simple app settings as key-value pairs in one private SharedPreferences file,
 * named by the preferences_boti string resource. Each getter supplies its own default when its key
 * is absent. Each setter writes synchronously with commit, and pinning a chat to the top also
 * broadcasts the chosen entry.
 */
package com.renvizo.cyh.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvizo.R;
import com.renvizo.cyh.bean.ChattedBean;
import com.renvizo.cyh.receiver.SendBoardcast;

/**
 * 
 *功能描述：普通设置
 */
public class NormalSetting {
	//===== 置顶聊天列表 =====
	public static String getTopChattedUid(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		// An empty string means no chat is pinned.
		return prefs.getString("topChattedUid", "");
	}
	public static void setTopChattedUid(Context context, ChattedBean chattedBean){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		SharedPreferences.Editor editor = prefs.edit();
		// Only the uid is stored; the whole bean is then broadcast through UPDATE_CHATTED_LIST.
		editor.putString("topChattedUid", chattedBean.uid);
		// commit writes before returning, so the new uid is already stored when the broadcast
		// below is sent.
		editor.commit();
		SendBoardcast.updateChattedlist(context, chattedBean);
	}
	//===== 菜单：快捷到达图标 ======
	public static boolean getIsCreateShortCut(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		// Defaults to true, so this setting stays on until it is explicitly stored as false.
		return prefs.getBoolean("isShortCut", true);
	}
	/**
	 * isCreate is unboxed for putBoolean, so it must not be null.
	 */
	public static void setIsCreateShortCut(Context context, Boolean isCreate){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isShortCut", isCreate);
		editor.commit();
	}
	//================发送错误报告================
	public static boolean getIsSendErrReport(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		// Also defaults to true when it has never been set.
		return prefs.getBoolean("IsSendErrReport", true);
	}
	/**
	 * IsSendErrReport is unboxed for putBoolean, so it must not be null.
	 */
	public static void setsSendErrReport(Context context, Boolean IsSendErrReport){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsSendErrReport", IsSendErrReport);
		editor.commit();
	}
	//================企业登录ID================
	public static String getCompanyId(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		// An empty string is returned until a company id has been stored.
		return prefs.getString("CompanyId", "");
	}
	public static void setCompanyId(Context context, String companyId){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CompanyId", companyId);
		editor.commit();
	}
	//================version code ================
	public static int getCurVersionCode(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		// Returns 0 until a version code has been stored.
		return prefs.getInt("CurVersionCode", 0);
	}
	public static void setCurVersionCode(Context context, int versionCode){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_boti),0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CurVersionCode", versionCode);
		editor.commit();
	}
}

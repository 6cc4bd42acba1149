/*
 * Stores a small set of HTTP login session strings as key/value pairs in one private
 * SharedPreferences file: auth, saltkey, member uid and username, group id, formhash and read
 * access. The file's name comes from a string resource. Every getter and setter reopens that file
 * through the Context it is given, so callers share state only through the stored keys. Getters
 * return an empty string for any key that has never been written.
 */
package com.renvizo.cyh.http.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.renvizo.R;

public class LoginConfigs {
	
	/**
	 * Returns the stored auth value, or "" if setAuth has never run, so a caller cannot tell a
	 * missing value from one stored as empty.
	 */
	public static String getAuth(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		return prefs.getString("auth", "");
	}
	
	/**
	 * commit() writes synchronously on the calling thread before returning, so a getAuth right
	 * after it sees the new value; commit's boolean success result is discarded.
	 */
	public static void setAuth(Context context, String auth) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("auth", auth);
		editor.commit();
	}
	
	/**
	 * Same lookup as getAuth under the "saltkey" key; the literal here and in setSaltkey must stay
	 * identical or reads keep returning "".
	 */
	public static String getSaltkey(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		return prefs.getString("saltkey", "");
	}
	
	public static void setSaltkey(Context context, String saltkey) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("saltkey", saltkey);
		editor.commit();
	}
	
	public static String getMember_uid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		return prefs.getString("member_uid", "");
	}
	
	/**
	 * Passing null to putString removes the key, so a later getMember_uid falls back to "".
	 */
	public static void setMember_uid(Context context, String member_uid) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("member_uid", member_uid);
		editor.commit();
	}
	
	public static String getMember_username(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		return prefs.getString("member_username", "");
	}
	
	public static void setMember_username(Context context, String member_username) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("member_username", member_username);
		editor.commit();
	}	
	
	/**
	 * The group id is kept as a string like every other value here, so any numeric parsing is left
	 * to the caller.
	 */
	public static String getGroupid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		return prefs.getString("groupid", "");
	}
	
	public static void setGroupid(Context context, String groupid) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("groupid", groupid);
		editor.commit();
	}
	/**
	 * Uses the same private file as every other accessor; renaming the preferences resource would
	 * leave all previously stored values unreachable.
	 */
	public static String getFormhash(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		return prefs.getString("formhash", "");
	}
	
	public static void setFormhash(Context context, String formhash) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("formhash", formhash);
		editor.commit();
	}
	public static String getReadaccess(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		return prefs.getString("readaccess", "");
	}
	
	/**
	 * Like the other setters, this blocks on the disk write; calling it from the main thread
	 * stalls that thread until commit returns.
	 */
	public static void setReadaccess(Context context, String readaccess) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_liaoeliao_http), Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("readaccess", readaccess);
		editor.commit();
	}
}

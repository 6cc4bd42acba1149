/*
 * Chooses the row view for a chat message, and first rewrites forum smiley image markup in the
 * message into emotion codes. create changes chatBean.message in place, then compares the sender
 * id with the logged-in member uid: the user's own messages get ChatToItemView and all others get
 * ChatFromItemView. The rewrite runs two passes in order, HTML img tags first and then
 * [img]...[/img] tags. Each pass collects old/new string pairs through convAndFill, which turns
 * the smiley folder and file name into one of the code forms.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.view.View;

import com.renvizo.app.util.Log;
import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.ConvHtmBean;
import com.renvizo.cyh.http.bean.LoginConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatItemFactory {

	/**
	 * The message is rewritten before either view is built, so both row types read the
	 * already-converted text.
	 */
	public static View create(Context context, ChatBean chatBean) {
		encodingHtm(chatBean);
		String uid = LoginConfigs.getMember_uid(context);
		if (chatBean.msgfromid.equals(uid)) {
			return new ChatToItemView(context, chatBean);
		} else {
			return new ChatFromItemView(context, chatBean);
		}
	}

	private static void encodingHtm(ChatBean chatBean) {
		List<ConvHtmBean> list = getConvHtmBeans(chatBean.message);

		for (ConvHtmBean htmBean : list) {
			// String.replace swaps every occurrence at once, so a tag that appears twice is fully
			// handled by its first pair, and the duplicate pair then finds nothing to replace.
			chatBean.message = chatBean.message.replace(htmBean.oldStr,
					htmBean.newStr);
		}

		// The second pass scans the message as the first pass left it, not the original text.
		List<ConvHtmBean> list2 = getConvHtmBeans2(chatBean.message);

		for (ConvHtmBean htmBean : list2) {
			chatBean.message = chatBean.message.replace(htmBean.oldStr,
					htmBean.newStr);
		}
	}

	/**
	 * Performs the same two-pass rewrite as the ChatBean overload, but on a plain string, and
	 * returns the result.
	 */
	public static String encodingHtm(String str) {
		List<ConvHtmBean> list = getConvHtmBeans(str);

		for (ConvHtmBean htmBean : list) {
			str = str.replace(htmBean.oldStr, htmBean.newStr);
		}

		List<ConvHtmBean> list2 = getConvHtmBeans2(str);

		for (ConvHtmBean htmBean : list2) {
			str = str.replace(htmBean.oldStr, htmBean.newStr);
		}

		return str;
	}

	private static List<ConvHtmBean> getConvHtmBeans(String str) {
		List<ConvHtmBean> list = new ArrayList<ConvHtmBean>();
		Pattern pattern = Pattern
				.compile("<img src=\"http://bbs.forum.example/[^>]+.gif\" border=\"0\" alt=\"\" />");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			Log.e("encodingHtm", "matcher.group():" + matcher.group());
			String oldStr = matcher.group();
			// 7 is the length of "smiley/", so start points just past it and end at ".gif". A src
			// path ending in smiley/ali/12.gif therefore yields "ali/12".
			int start = oldStr.indexOf("smiley/") + 7;
			int end = oldStr.indexOf(".gif");
			String newStr = oldStr.substring(start, end);

			Log.e("encodingHtm", "newStr:" + newStr);
			convAndFill(list, oldStr, newStr);
		}

		return list;
	}

	/**
	 * Performs the same extraction as getConvHtmBeans, but for [img]...[/img] markup.
	 */
	private static List<ConvHtmBean> getConvHtmBeans2(String str) {
		List<ConvHtmBean> list = new ArrayList<ConvHtmBean>();

		Pattern pattern = Pattern
				.compile("\\[img\\]http://bbs.forum.example[^\\[]+.gif\\[/img\\]");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			Log.e("encodingHtm", "matcher.group():" + matcher.group());
			String oldStr = matcher.group();
			int start = oldStr.indexOf("smiley/") + 7;
			int end = oldStr.indexOf(".gif");
			String newStr = oldStr.substring(start, end);

			Log.e("encodingHtm", "newStr:" + newStr);
			convAndFill(list, oldStr, newStr);
		}
		return list;
	}

	/**
	 * The folders are checked in the order other, ali, bear, general, and the first match wins.
	 * Worked cases: "other/3" gives ":default3:", "ali/12" gives "{:12:}", "bear/5" gives
	 * "{:bear5:}", and "general/7" gives ":default7:". A name in none of these folders adds no
	 * pair, so that tag stays in the message unchanged.
	 */
	private static void convAndFill(List<ConvHtmBean> list, String oldStr,
			String newStr) {
		if (newStr.contains("other/")) {
			newStr = ":default" + newStr.replace("other/", "") + ":";
			ConvHtmBean htmBean = new ConvHtmBean();
			htmBean.oldStr = oldStr;
			htmBean.newStr = newStr;
			list.add(htmBean);

			Log.e("encodingHtm", "newStr:" + newStr);
		} else if (newStr.contains("ali/")) {
			newStr = "{:" + newStr.replace("ali/", "") + ":}";
			ConvHtmBean htmBean = new ConvHtmBean();
			htmBean.oldStr = oldStr;
			htmBean.newStr = newStr;
			list.add(htmBean);

			Log.e("encodingHtm", "newStr:" + newStr);
		} else if (newStr.contains("bear/")) {
			newStr = "{:bear" + newStr.replace("bear/", "") + ":}";
			ConvHtmBean htmBean = new ConvHtmBean();
			htmBean.oldStr = oldStr;
			htmBean.newStr = newStr;
			list.add(htmBean);

			Log.e("encodingHtm", "newStr:" + newStr);
		} else if (newStr.contains("general/")) {
			newStr = ":default" + newStr.replace("general/", "") + ":";
			ConvHtmBean htmBean = new ConvHtmBean();
			htmBean.oldStr = oldStr;
			htmBean.newStr = newStr;
			list.add(htmBean);

			Log.e("encodingHtm", "newStr:" + newStr);
		}
	}
}

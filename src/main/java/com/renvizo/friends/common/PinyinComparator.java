/*
 * Orders User objects by comparing the strings PingYinUtil.getPingYin returns for their usernames;
 * both arguments must be User instances.
 */
package com.renvizo.friends.common;

import com.renvizo.app.model.User;

import java.util.Comparator;

public class PinyinComparator implements Comparator{
	
	@Override
	public int compare(Object obj1, Object obj2) {
		String str1 = PingYinUtil.getPingYin(((User)obj1).username);
		String str2 = PingYinUtil.getPingYin(((User)obj2).username);
		return str1.compareTo(str2);
	}

}

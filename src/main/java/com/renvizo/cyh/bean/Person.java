/*
 * Holds a user's fields as strings and builds an avatar address by appending "&uid=" and the uid.
 */
package com.renvizo.cyh.bean;

/**
 * 用户实体类
 */
public class Person {
	public static final String imgUrl = "http://forum.example/uc_server/avatar.php?size=small";
	public String uid="",username="",follow="0",num="";
	public String getImgUrl(){
		return imgUrl+"&uid="+uid;
	}
	public static String getImgUrl(String uid){
		return imgUrl+"&uid="+uid;
	}
	
}

/*
 * Holds one user record as public String fields with no logic. Each field starts null until a
 * caller assigns it, so readers must handle null for any field.
 */
package com.renvizo.cyh.bean;

public class SearchBean {
	public String uid; 
	public String username;
	public String password;
	public String email;
	public String adminid;
	public String groupid;
	public String groupexpiry;
	public String extgroupids;
	public String regdate;
	public String credits;
	public String notifysound;
	public String timeoffset;
	public String newpm;
	public String newprompt;
	public String accessmasks;
	public String allowadmincp;
	public String onlyacceptfriendpm;
	public String conisbind;
	public String mobilestatus;
	public String follow;
	public String isfriend;
	public String avatarstatus;
	public String videophotostatus;
	public String status;
	public String emailstatus;
}

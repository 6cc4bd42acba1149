/*
 * Plain record of String fields with no logic; all start null.
 */
package com.renvizo.cyh.bean;

public class StrangerBean {
	public String gid;
	public String uid; 
	public String fuid; 
	public String fusername;
	public String dateline;
	public String note;
}

/*
 * Plain data holder for one private message; every field is a public string except state, which
 * starts at 0, and dateStr, which starts empty.
 */
package com.renvizo.cyh.bean;

public class ChatBean {

    public String plid;
    public String dateline;
    public String authorid;
    public String author;
    public String msgfromid;
    public String msgfrom;
    public String message;
    public String members;
    public String pmtype;
    public String subject;
    public String msgtoid;
    public String pmid;
    public String touid;
    public int state = 0 ;
    public String dateStr = "";
}

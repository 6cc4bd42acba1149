/*
 * Holds an update description read from XML: a version code and name, a download URL, an update
 * log and three further URLs. parse walks a stream with an Android pull parser and creates the
 * object when it meets an android start tag. It fills fields from matching start tags that follow,
 * at any depth. The getters and setters only read and write the fields.
 */
package com.renvizo.app.model;

import android.util.Xml;

import com.renvizo.app.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 软件版在xml文件定义
 */
public class Update implements Serializable {
	
	private int versionCode;
	
	private String versionName;
	
	private String downloadUrl;
	
	private String updateLog;
	
	private String bbsUrl;
	
	private String newsUrl;
	
	private String bifenUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public String getBbsUrl() {
		return bbsUrl;
	}

	public void setBbsUrl(String bbsUrl) {
		this.bbsUrl = bbsUrl;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getBifenUrl() {
		return bifenUrl;
	}

	public void setBifenUrl(String bifenUrl) {
		this.bifenUrl = bifenUrl;
	}

	/**
	 * 将一个inputStream转化为 Update 对象
	 * @throws IOException
	 */
	public static Update parse(InputStream is)throws IOException{  
        // Stays null unless an android element is reached, so parse returns null both for a
        // document without one and for one that fails before that tag.
        Update update = null; 
        XmlPullParser xmlParser = Xml.newPullParser();  
        // A malformed document is not reported. The XmlPullParserException is caught below, and
        // parse returns whatever was built before the error, which may be null or only partly
        // filled.
        try {
			xmlParser.setInput(is, "UTF-8");
	        int evtType = xmlParser.getEventType();  
	        //一直循环，直到文档结束   
	        while(evtType!=XmlPullParser.END_DOCUMENT){ 
	            // getName gives null for events such as text, but tag is used only inside the
	            // START_TAG case, where it is set.
	            String tag = xmlParser.getName();
	            switch(evtType){  
	                case XmlPullParser.START_TAG: { 
	                	// Names are matched without regard to case. Tags before the first android
	                	// element are skipped because update is still null, and a second android
	                	// tag replaces the object, dropping values read so far.
	                	if (tag.equalsIgnoreCase("android")) {
		    				update = new Update();
		    			} else if (update != null) {
		    				if (tag.equalsIgnoreCase("versionCode")) {
		    					// nextText reads the element's text and moves the parser to its
		    					// end tag; 0 is passed to StringUtil.toInt as the fallback value.
		    					update.setVersionCode(StringUtil.toInt(xmlParser.nextText(), 0));
		    				} else if (tag.equalsIgnoreCase("versionName")) {
		    					update.setVersionName(xmlParser.nextText());
		    				} else if (tag.equalsIgnoreCase("downloadUrl")) {
		    					update.setDownloadUrl(xmlParser.nextText());
		    				} else if (tag.equalsIgnoreCase("updateLog")) {
		    					update.setUpdateLog(xmlParser.nextText());
		    				} else if (tag.equalsIgnoreCase("bbsUrl")) {
		    					update.setBbsUrl(xmlParser.nextText());
		    				} else if (tag.equalsIgnoreCase("newsUrl")) {
		    					update.setNewsUrl(xmlParser.nextText());
		    				} else if (tag.equalsIgnoreCase("bifenUrl")) {
		    					update.setBifenUrl(xmlParser.nextText());
		    				}
		    			}
		                break; 
	                }  
	            }  
	            //如果xml没有结束，则导航到下一个节点   
	            evtType = xmlParser.next();
	        }
		} catch (XmlPullParserException e) {
			//ignore
		}finally{
			// The stream is closed in every case, so callers must not reuse it. An IOException
			// thrown by close would replace one thrown while parsing.
			is.close();
		}
        return update;  
    }  
}

/*
 * Plain holder for the latest version's code, name, description and download link, filled and read
 * through its getters and setters.
 */
package com.renvizo.cyh.bean;

/**
 * 服务器上的最新版本信息
 */
public class VersionBean {
	private int versionCode;
	private String versionName;
	private String versionDesc;
	private String downloadUrl;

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

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}

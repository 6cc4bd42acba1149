/*
 * Holds the settings for one outgoing message: SMTP host and port, sender and recipient, login
 * account, whether to authenticate, subject and body. A sender reads it through the getters and
 * builds its mail session from getProperties, so the host, addresses and text must be set before
 * sending.
 */
package com.renvizo.cyh.email;

import java.util.Properties;

/**
 * 发送邮件需要的信息：SMTP 服务器、账号、收发地址和内容
 */
public class MailSenderInfo {
	// SMTP 服务器地址和端口
	private String mailServerHost;
	/**
	 * Kept as a string because it goes straight into the mail.smtp.port property; 25 is used
	 * unless setMailServerPort changes it.
	 */
	private String mailServerPort = "25";
	// 发件人和收件人地址
	private String fromAddress;
	private String toAddress;
	// 登录 SMTP 服务器的账号和密码
	private String userName;
	private String password;
	// 是否需要身份验证
	private boolean validate = false;
	private String subject;
	private String content;

	/**
	 * 连接 SMTP 服务器的属性
	 */
	public Properties getProperties() {
		// Properties is a Hashtable, so put throws NullPointerException if mailServerHost or
		// mailServerPort is null; set the host before calling this.
		Properties p = new Properties();
		p.put("mail.smtp.host", this.mailServerHost);
		p.put("mail.smtp.port", this.mailServerPort);
		p.put("mail.smtp.auth", validate ? "true" : "false");
		return p;
	}

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	/**
	 * When true, mail.smtp.auth becomes "true" and the sender supplies userName and password to
	 * the session; when false the account fields go unused.
	 */
	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Runs on whatever thread executes it, sending mailInfo as a plain-text mail and then printing the
 * recipient address with a success line.
 */
package com.renvizo.cyh.email;

/**
 * 简单邮件(不带附件的邮件)发送器
 */
public class MailSender implements Runnable{

	private MailSenderInfo mailInfo = new MailSenderInfo();
	
	public void setMail(MailSenderInfo info){
		this.mailInfo = info;
	}
	
	public void run() {
		// 这个类主要来发送邮件
		SimpleMailSender sms = new SimpleMailSender();
		sms.sendTextMail(mailInfo);// 发送文体格式
		System.out.println(mailInfo.getToAddress()+" mail send success!!");
	}
}

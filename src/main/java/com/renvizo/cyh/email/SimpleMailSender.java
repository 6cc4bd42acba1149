/*
 * Sends one plain-text message built from a MailSenderInfo over SMTP and reports success as a
 * boolean instead of throwing.
 */
package com.renvizo.cyh.email;

import java.util.Date;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 通过 SMTP 发送纯文本邮件
 */
public class SimpleMailSender {

	/**
	 * 以文本格式发送邮件，成功返回 true
	 */
	public boolean sendTextMail(final MailSenderInfo mailInfo) {
		// Without validation the session gets no authenticator and the server is contacted without
		// logging in.
		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					// Called by the session when the server asks for a login, reading the account
					// from mailInfo at that moment.
					return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
				}
			};
		}
		Session sendMailSession = Session.getInstance(mailInfo.getProperties(), authenticator);
		try {
			Message mailMessage = new MimeMessage(sendMailSession);
			mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
			mailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
			mailMessage.setSubject(mailInfo.getSubject());
			mailMessage.setSentDate(new Date());
			mailMessage.setText(mailInfo.getContent());
			// Transport.send opens the connection, sends and closes it; address errors are
			// MessagingException too, because AddressException extends it, so a bad address also
			// ends in false.
			Transport.send(mailMessage);
			return true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		return false;
	}
}

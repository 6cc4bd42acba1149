package standin;

import java.net.InetAddress;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stands in for the mail server the feedback screen sends to (mail.sample.example, SMTP port 25, see
 * FeedbackActivity): GreenMail keeps every mail it receives in memory, in a mailbox per recipient that is
 * created on the first mail (login and password = the address), and lets a mail client read them by POP3
 * on port 110. It listens on the address stubs/hosts gives the mail host.
 */
class MailApi {

	static final String HOST = "mail.sample.example";
	private static GreenMail mail;

	static synchronized void register() {
		if (mail != null)
			return;
		try {
			String address = InetAddress.getByName(HOST).getHostAddress();
			mail = new GreenMail(new ServerSetup[] { new ServerSetup(25, address, ServerSetup.PROTOCOL_SMTP),
					new ServerSetup(110, address, ServerSetup.PROTOCOL_POP3) });
			mail.start();
		} catch (Exception e) {
			System.err.println("standin: mail server not started: " + e);
		}
	}
}

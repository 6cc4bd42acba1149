package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the server stand-in before the first test of a run (surefire names it as a listener). */
public class ServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		Server.start();
	}
}

package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** stubs/run's entry: starts the server stand-in (unless one already answers), then the driver. */
public class Run {

	public static void main(String[] args) throws Exception {
		Server.start();
		Result r = new JUnitCore().run(Driver.class);
		for (Failure f : r.getFailures())
			System.out.println("[driver failed] " + f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}

package com.renvizo;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background work (AsyncTasks, threads talking to the server stand-in). */
public class TestUtil {

	/** Lets the main looper run (and its clock advance) until the condition holds, or fails after ms. */
	public static void waitFor(String what, long ms, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return;
				Thread.sleep(20);
			} catch (Exception e) {
				// not yet
			}
		}
		fail("timed out waiting for " + what);
	}

	public static void waitFor(String what, Callable<Boolean> condition) {
		waitFor(what, 10000, condition);
	}

	/** Runs the main looper for a while (fake clock included), for work that has no visible end. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}

package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served by any
 * registry: the SDK's settings. Only the debug switch is called.
 */
public class XGPushConfig {

	private static boolean debug = false;

	/** Turns the push service's own log output on or off. */
	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}

	static boolean isDebug() {
		return debug;
	}
}

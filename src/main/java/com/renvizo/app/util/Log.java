/*
 * Thin wrapper over android.util.Log that writes only while the public DEBUG switch is true, and
 * any code can change that switch at runtime. String.valueOf logs a null message as "null".
 */
package com.renvizo.app.util;

/**
 * 日志工具类：包装 android.util.Log，DEBUG 为 false 时不输出
 */
public class Log {

	// 日志开关
	public static boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}
}

/*
 * Provides a static front end to logging. initLog installs the appender and threshold. info goes
 * through write, which drops a message when no appender is set or its level number is above the
 * threshold. For example, with level WARN (2), info (3) is dropped.
 */
package com.renvizo.app.log;

import java.io.IOException;

/**
 * 日志：按级别写到 initLog 设置的输出
 */
public class Log {

	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;

	private static Appender mAppender;
	private static int mLevel = INFO;

	/**
	 * 设置日志输出和级别，级别高于 level 的日志不写
	 */
	public static void initLog(MultipleAppender appender, int level) {
		mAppender = appender;
		mLevel = level;
		mAppender.setLogLevel(level);
		mAppender.initLogFile();
		mAppender.openLogFile();
	}

	public static void info(String tag, String msg) {
		write(INFO, tag, msg);
	}

	private static void write(int level, String tag, String msg) {
		if (mAppender == null || level > mLevel) {
			return;
		}
		try {
			mAppender.writeLogMessage(tag, msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

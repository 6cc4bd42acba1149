/*
 * Writes each message to logcat at info priority under the tag given at construction, with the
 * caller's tag as a prefix: tag "Net" and message "ok" log "Net: ok". The file lifecycle methods
 * do nothing.
 */
package com.renvizo.app.log;

/**
 * 输出到 android 日志(logcat)
 */
public class AndroidLogAppender implements Appender {

	private String mTag;

	public AndroidLogAppender(String tag) {
		mTag = tag;
	}

	@Override
	public void writeLogMessage(String tag, String logMessage) {
		android.util.Log.i(mTag, tag + ": " + logMessage);
	}

	@Override
	public void deleteLogFile() {
	}

	/**
	 * logcat 的内容不能读回
	 */
	@Override
	public LogContent getLogContent() {
		return null;
	}

	@Override
	public void closeLogFile() {
	}

	@Override
	public void openLogFile() {
	}

	@Override
	public void initLogFile() {
	}

	/**
	 * 级别由 Log 过滤
	 */
	@Override
	public void setLogLevel(int level) {
	}
}

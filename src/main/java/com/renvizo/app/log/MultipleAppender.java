/*
 * Passes each Appender call on to every appender added so far, in the order they were added. Log
 * uses it as the single appender that initLog accepts.
 */
package com.renvizo.app.log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 同时写到多个输出
 */
public class MultipleAppender implements Appender {

	private List<Appender> mAppenders = new ArrayList<Appender>();

	public MultipleAppender() {
	}

	public void addAppender(Appender appender) {
		mAppenders.add(appender);
	}

	@Override
	public void writeLogMessage(String tag, String logMessage) throws IOException {
		for (Appender appender : mAppenders) {
			// An IOException from one appender ends the loop, so the appenders after it miss that
			// message.
			appender.writeLogMessage(tag, logMessage);
		}
	}

	@Override
	public void deleteLogFile() {
		for (Appender appender : mAppenders) {
			appender.deleteLogFile();
		}
	}

	/**
	 * 第一个有内容的输出的日志
	 */
	@Override
	public LogContent getLogContent() throws IOException {
		for (Appender appender : mAppenders) {
			// Appenders that return null, such as AndroidLogAppender, are skipped, and the first
			// non-null content wins.
			LogContent content = appender.getLogContent();
			if (content != null) {
				return content;
			}
		}
		return null;
	}

	@Override
	public void closeLogFile() {
		for (Appender appender : mAppenders) {
			appender.closeLogFile();
		}
	}

	@Override
	public void openLogFile() {
		for (Appender appender : mAppenders) {
			appender.openLogFile();
		}
	}

	@Override
	public void initLogFile() {
		for (Appender appender : mAppenders) {
			appender.initLogFile();
		}
	}

	@Override
	public void setLogLevel(int level) {
		for (Appender appender : mAppenders) {
			appender.setLogLevel(level);
		}
	}
}

/*
 * Contract for a log sink that writes tagged messages to a log file, opens, closes, initialises or
 * deletes it, reads it back, and takes a level.
 */
package com.renvizo.app.log;

import java.io.IOException;

public interface Appender {

	/**
	 * 记录日志数据
	 * 
	 * @param tag
	 * @param logMessage
	 */
	public void writeLogMessage(String tag, String logMessage) throws IOException;

	public void deleteLogFile();

	public LogContent getLogContent() throws IOException;

	public void closeLogFile();

	public void openLogFile();

	public void initLogFile();

	public void setLogLevel(int level);
}

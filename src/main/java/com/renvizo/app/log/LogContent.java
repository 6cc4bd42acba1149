/*
 * Carries the log text that an appender read back.
 */
package com.renvizo.app.log;

/**
 * 日志内容
 */
public class LogContent {

	public String content;

	public LogContent(String content) {
		this.content = content;
	}
}

/*
 * Appends log lines to one UTF-8 file, opening it on the first write and again after any close.
 * When a size cap is set and the file has grown past it, the file is deleted and restarted before
 * the next line is written, so the file can exceed the cap by one line. getLogContent reads the
 * whole file back with the same encoding.
 */
package com.renvizo.app.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输出到文件，超过最大长度时清空重写
 */
public class FileAppender implements Appender {

	private File mFile;
	private Writer mWriter;
	// true: 只写日志内容，false: 每行前加时间
	private boolean mPlainContent;
	// 文件最大长度(字节)，0 为不限
	private long mMaxFileSize;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public FileAppender(String dir, String fileName) {
		mFile = new File(dir, fileName);
	}

	public void setLogContentType(boolean plainContent) {
		mPlainContent = plainContent;
	}

	public void setMaxFileSize(long maxFileSize) {
		mMaxFileSize = maxFileSize;
	}

	@Override
	public void writeLogMessage(String tag, String logMessage) throws IOException {
		if (mWriter == null) {
			openLogFile();
		}
		// For example, with a cap of 1000 and a file of 1001 bytes, the file is deleted and this
		// line starts a new file. At exactly 1000 bytes the file is kept.
		if (mMaxFileSize > 0 && mFile.length() > mMaxFileSize) {
			deleteLogFile();
			openLogFile();
		}
		// openLogFile only prints its IOException, so a writer that could not be opened makes this
		// method return without writing.
		if (mWriter == null) {
			return;
		}
		if (!mPlainContent) {
			mWriter.write(mDateFormat.format(new Date()) + " ");
		}
		mWriter.write(tag + ": " + logMessage + "\n");
		mWriter.flush();
	}

	@Override
	public void deleteLogFile() {
		closeLogFile();
		mFile.delete();
	}

	@Override
	public LogContent getLogContent() throws IOException {
		if (!mFile.exists()) {
			return null;
		}
		FileInputStream in = new FileInputStream(mFile);
		try {
			// The loop is needed because read may return fewer bytes than asked for. A -1 ends it
			// early, and only the len bytes actually read are decoded.
			byte[] data = new byte[(int) mFile.length()];
			int len = 0;
			while (len < data.length) {
				int n = in.read(data, len, data.length - len);
				if (n < 0) {
					break;
				}
				len += n;
			}
			return new LogContent(new String(data, 0, len, "UTF-8"));
		} finally {
			in.close();
		}
	}

	@Override
	public void closeLogFile() {
		if (mWriter != null) {
			try {
				mWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleared so the next writeLogMessage reopens the file.
			mWriter = null;
		}
	}

	@Override
	public void openLogFile() {
		try {
			// The true flag opens the file in append mode, so earlier lines survive a reopen.
			mWriter = new OutputStreamWriter(new FileOutputStream(mFile, true), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initLogFile() {
		mFile.getParentFile().mkdirs();
	}

	/**
	 * 级别由 Log 过滤
	 */
	@Override
	public void setLogLevel(int level) {
	}
}

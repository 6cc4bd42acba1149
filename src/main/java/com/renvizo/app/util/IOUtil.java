/*
 * Small blocking I/O helpers: writing a byte array to a file and reading a whole stream into
 * memory. convertStreamToString decodes the bytes from readStream as UTF-8. Each helper closes its
 * stream in a finally block, so it is closed even when an exception is thrown.
 */
package com.renvizo.app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件和流读写工具类
 */
public class IOUtil {

	/**
	 * 写入文件（覆盖原内容）
	 */
	public static void save(File file, byte[] data) throws IOException {
		// Opening the stream truncates any existing file, so the old bytes never remain after the
		// new data.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 读出流的全部字节并关闭流
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * 按 UTF-8 读出流的全部文本并关闭流
	 */
	public static String convertStreamToString(InputStream in) throws IOException {
		return new String(readStream(in), "UTF-8");
	}
}

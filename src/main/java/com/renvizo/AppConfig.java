package com.renvizo;

import android.os.Environment;

/**
 * 应用配置：SD卡缓存目录和服务器根地址
 */
public class AppConfig {

	/**
	 * 缓存根目录；图片和文本缓存都在它下面，清理缓存时整个删除
	 */
	public final static String SDCARD_CACHE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/renvizo/cache/";

	// 图片缓存目录
	public final static String SDCARD_CACHE_IMAGE = SDCARD_CACHE + "image/";

	// 文本(json)缓存目录
	public final static String SDCARD_CACHE_TEXT = SDCARD_CACHE + "text/";

	// 论坛根地址
	public final static String URL_BBS = "http://bbs.sample.example/";

	// 新闻内容中相对路径图片的根地址
	public final static String URL_NEWS_IMAGE = "http://www.newsportal.example/";
}

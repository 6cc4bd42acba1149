/*
 * Reads the installed package's versionCode from the PackageManager, returning 0 when the package
 * is not found.
 */
package com.renvizo.cyh.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class Util {

	/**
	 * 当前安装版本的 versionCode，取不到时返回 0
	 */
	public static int getCurVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
}

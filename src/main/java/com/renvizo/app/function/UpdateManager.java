/*
 * Hands update checks to UpdateService. The shared instance starts that service with the
 * showResult flag stored under UpdateService.INTENT_KEY.
 */
package com.renvizo.app.function;

import android.content.Context;
import android.content.Intent;

import com.renvizo.cyh.neice.UpdateService;

/**
 * 应用更新检查：交给 UpdateService 去取版本信息、下载并安装新版本。
 * showResult 为 true 时（手动检查）没有新版本也会提示。
 */
public class UpdateManager {
	private static UpdateManager mUpdateManager;

	public static UpdateManager getUpdateManager() {
		if (mUpdateManager == null) {
			mUpdateManager = new UpdateManager();
		}
		return mUpdateManager;
	}

	public void checkAppUpdate(Context context, boolean showResult) {
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra(UpdateService.INTENT_KEY, showResult);
		context.startService(intent);
	}
}

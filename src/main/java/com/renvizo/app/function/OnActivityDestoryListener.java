package com.renvizo.app.function;

/**
 * Activity销毁执行回调接口
 */
public interface OnActivityDestoryListener {
	/*** Activity销毁执行回调 */
	public void OnActivityDestory();
}

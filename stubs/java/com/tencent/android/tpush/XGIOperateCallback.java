package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served by any
 * registry: result callback of XGPushManager's register and unregister calls.
 */
public interface XGIOperateCallback {

	/** data is the device token, flag the operation's result code (0). */
	public void onSuccess(Object data, int flag);

	public void onFail(Object data, int errCode, String msg);
}

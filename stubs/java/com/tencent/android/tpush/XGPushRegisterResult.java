package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served by any
 * registry: the result of a registration, passed to XGPushBaseReceiver. The app only takes it as a parameter type.
 */
public class XGPushRegisterResult {
}

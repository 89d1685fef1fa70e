/*
 * Stand-in for Baidu's push SDK, which no reachable registry serves. The push service
 * itself is not rebuilt: startWork only logs that the app asked for it, so the splash runs.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		// Unlike Baidu's PushManager, which starts the push service and binds the app to it, this
		// stub only logs the login type and key.
		Log.i("PushManager", "startWork " + loginType + " " + apiKey);
	}
}

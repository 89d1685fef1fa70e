/* Stand-in for ShareSDK, which no reachable registry serves: there is nothing to set up. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}

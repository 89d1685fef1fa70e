/*
 * Stores and reads one first-run flag in a private preferences file that both methods share.
 * keepFirst writes the flag at once with commit, and readFirst returns true until a value has been
 * written.
 */
package com.evtatec.project.app169;

import android.content.Context;
import android.content.SharedPreferences;

public class KeeperInfo {

	private static final String ISFIRST = "is_first";
	private static final String USERLOGININFO = "user_login_info";

	public static void keepFirst(Context context, Boolean isFirst) {
		SharedPreferences pref = context.getSharedPreferences(USERLOGININFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(ISFIRST, isFirst);
		editor.commit();
	}

	public static boolean readFirst(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USERLOGININFO, Context.MODE_APPEND);
		return sharedPreferences.getBoolean(ISFIRST, true);
	}
	
}

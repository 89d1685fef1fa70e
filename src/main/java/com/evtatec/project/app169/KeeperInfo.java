package com.evtatec.project.app169;

import android.content.Context;
import android.content.SharedPreferences;

public class KeeperInfo {

	private static final String ISFIRST = "is_first";
	private static final String USERLOGININFO = "user_login_info";

	public static void keepUrl(Context context, Boolean msg) {
		SharedPreferences pref = context.getSharedPreferences(USERLOGININFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(ISFIRST, msg);
		editor.commit();
	}

	public static boolean readUrl(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USERLOGININFO, Context.MODE_APPEND);
		boolean str_id1 = sharedPreferences.getBoolean(ISFIRST, true);
		return str_id1;
	}
	
}

/*
 * At process start, reads settings.json from the assets into the static data field that screens
 * read, then sets up the shared ImageLoader with its defaults. The \A delimiter makes the whole
 * file one token. Any failure to open or parse it is rethrown unchecked, so the app cannot start
 * without valid settings.
 */
package com.evtatec.project.push;

import android.app.Application;

import com.evtatec.project.model.AppData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class PushApplication extends Application {
	// 百度推送的 API Key 与商户编号
	public static String APPID = "push-api-key-example";
	public static String MERCHANTID = "169";
	public static String TELPHONE;
	public static AppData data;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			InputStream in = getAssets().open("settings.json");
			data = new AppData(new JSONObject(new Scanner(in, "UTF-8")
					.useDelimiter("\\A").next()));
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}

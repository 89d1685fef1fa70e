/*
 * Shows a splash screen for three seconds, or four on first run, while it fetches an advertisement
 * image. The image fills imageView03, and the response also decides whether the imageView04
 * overlay stays visible. Push registration and the analytics hooks run only when their flags in
 * PushApplication.data equal 1. A delayed Runnable then calls turnTo, which opens GuideActivity or
 * MainActivity and records that the first run is over. isFinish is set in onDestroy and stops the
 * timer from navigating after the activity is gone.
 */
package com.evtatec.project.app169;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.evtatec.project.http.AjaxCallBack;
import com.evtatec.project.http.ApiAsyncTask;
import com.evtatec.project.http.Result;
import com.evtatec.project.push.PushApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	private ImageView imageView03;
	private ImageView imageView04;
	private boolean isFirst;
	private boolean isFinish;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAdvers();
		setContentView(R.layout.activity_splash);
		imageView03 = (ImageView) findViewById(R.id.splash03);
		imageView04 = (ImageView) findViewById(R.id.splash04);
		imageLoader = ImageLoader.getInstance();
		// isFirst is read once and drives the overlay and the delay. turnTo reads the stored flag
		// again when it runs.
		isFirst = KeeperInfo.readFirst(this);

		if (PushApplication.data.getPush() == 1) {
			PushManager.startWork(this, 0, PushApplication.APPID);

			// 取用户手机号码
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null or an empty string, depending on the device and SIM.
			PushApplication.TELPHONE = tm.getLine1Number();
		}

		// On first run the overlay is shown and the delay is 4000 ms. Otherwise the overlay is
		// hidden and the delay is 3000 ms.
		if (isFirst) {
			imageView04.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Without this check, a timer that fires after the user has left would still
					// open the next screen.
					if (!isFinish) {
						turnTo();
					}
				}
			}, 4000);
		} else {
			imageView04.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFinish) {
						turnTo();
					}
				}
			}, 3000);
		}
	}

	private void getAdvers() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("bus_id", PushApplication.MERCHANTID);
		ApiAsyncTask.getObject(this, "\ufffd\u04bb\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\ufffd\ufffd\u053a\ufffd...", false,
				"http://push.example/Api/Adv/getAdv", map,
				new AjaxCallBack() {

					@Override
					public void receive(Result result) {
						// A failed request and a status of "0" both leave imageView04 visible, so
						// the overlay covers the missing ad.
						if (result.isSuccess()) {
							String resultsString = result.getObj().toString();
							Log.e("", "result is -------------------"
									+ resultsString);
							try {
								JSONObject jsonObject = new JSONObject(
										resultsString);
								if (jsonObject.getString("status")
										.equals("0")) {
									imageView04.setVisibility(View.VISIBLE);

								} else {
									String imageString = jsonObject
											.getJSONObject("data").getString(
													"img");
									// The overlay is hidden only on a repeat launch with a
									// non-empty image. On first run it stays visible even when an
									// ad arrives, and an empty img string keeps it visible on any
									// run.
									if (!isFirst
											&& imageString != null
											&& !imageString.equals("")) {
										imageView04.setVisibility(View.GONE);
									} else {
										imageView04.setVisibility(View.VISIBLE);
									}
									// The image goes into imageView03 whatever the overlay
									// decision. A missing data or img key throws JSONException and
									// skips both steps.
									loadUrl(jsonObject.getJSONObject("data")
											.getString("img"), imageView03,
											null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							imageView04.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	private void loadUrl(String url, ImageView imageView,
			SimpleImageLoadingListener listener) {
		imageLoader.displayImage(url, imageView, listener);
	}

	private void turnTo() {
		Intent intent = new Intent();
		// A splash count of 0 skips the guide entirely but still clears the first-run flag.
		// Otherwise the guide opens once, and clearing the flag sends later launches straight to
		// MainActivity.
		if (PushApplication.data.getSplashNum() == 0) {
			intent.setClass(SplashActivity.this, MainActivity.class);
			KeeperInfo.keepFirst(this, false);
		} else {
			if (KeeperInfo.readFirst(this)) {
				intent.setClass(SplashActivity.this, GuideActivity.class);
				KeeperInfo.keepFirst(this, false);
			} else {
				intent.setClass(SplashActivity.this, MainActivity.class);
			}
		}
		startActivity(intent);
		// finish removes the splash from the back stack and leads to onDestroy, which sets
		// isFinish.
		finish();
	}

	public void onResume() {
		super.onResume();
		// This call and the one in onPause sit under the same flag, so they always run as a pair.
		if (PushApplication.data.getTongJi() == 1) {
			MobclickAgent.onResume(this);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		isFinish = true;
	}

	public void onPause() {
		super.onPause();
		if (PushApplication.data.getTongJi() == 1) {
			MobclickAgent.onPause(this);
		}
	}

}

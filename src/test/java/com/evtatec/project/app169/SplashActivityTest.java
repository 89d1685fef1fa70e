/*
 * Tests app start and SplashActivity against AdServer: the settings and image loader, the ad or
 * default splash, the next screen, the phone number, push start, statistics, and ApiAsyncTask with
 * a dialog. Each test grants phone-state permission and starts a fresh server, which is stopped
 * afterwards.
 */
package com.evtatec.project.app169;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.evtatec.project.http.ApiAsyncTask;
import com.evtatec.project.http.Result;
import com.evtatec.project.push.PushApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import push.example.AdServer;

public class SplashActivityTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;

	@Before
	public void startAdServer() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Port 0 lets the system pick a free port, whose number then goes into http.proxyPort.
		server = AdServer.start(0);
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopAdServer() {
		server.stop(0);
		// The application's onCreate never resets MERCHANTID, so a changed value is restored here
		// for later tests.
		PushApplication.MERCHANTID = "169";
	}

	private SplashActivity splash(boolean firstRun) {
		// The first-run flag is stored before the activity is built, because SplashActivity reads
		// it as it starts.
		KeeperInfo.keepFirst(app, firstRun);
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void appStartLoadsSettingsAndImageLoader() {
		assertEquals(7, PushApplication.data.getItems().size());
		assertEquals(4, PushApplication.data.getTrefresh());
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void adImageIsLoadedIntoSplash03() throws Exception {
		SplashActivity activity = splash(false);
		ImageView ad = activity.findViewById(R.id.splash03);
		// The ad arrives from a worker thread, so the wait pumps the looper until splash03 has an
		// image; splash04 stays hidden.
		waitFor(() -> ad.getDrawable() != null);
		assertEquals(View.GONE, activity.findViewById(R.id.splash04).getVisibility());
	}

	@Test
	public void merchantWithoutAdShowsDefaultSplash() throws Exception {
		PushApplication.MERCHANTID = "0";
		View splash04 = splash(false).findViewById(R.id.splash04);
		waitFor(() -> splash04.getVisibility() == View.VISIBLE);
	}

	@Test
	public void failedRequestShowsDefaultSplashAndGoesOn() throws Exception {
		// With the server stopped the request fails, splash04 shows, and three more seconds of
		// looper time still lead to MainActivity.
		server.stop(0);
		SplashActivity activity = splash(false);
		View splash04 = activity.findViewById(R.id.splash04);
		waitFor(() -> splash04.getVisibility() == View.VISIBLE);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void firstRunOpensGuideAfterFourSeconds() {
		SplashActivity activity = splash(true);
		// The guide opens at exactly four seconds: nothing at 3.5, GuideActivity after another
		// 0.5, and the first-run flag is then cleared.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(started(activity));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(GuideActivity.class.getName(), started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertFalse(KeeperInfo.readFirst(app));
	}

	@Test
	public void withoutGuidePagesFirstRunOpensShop() throws Exception {
		settings("splashNum", 0);
		SplashActivity activity = splash(true);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void startsPushReadsPhoneAndReportsStatistics() throws Exception {
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000000");
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The line number is copied into TELPHONE, and the first PushManager log records startWork
		// with APPID.
		assertEquals("13800000000", PushApplication.TELPHONE);
		assertEquals("startWork 0 " + PushApplication.APPID,
				ShadowLog.getLogsForTag("PushManager").get(0).msg);
		// Pausing ends the session; the wait holds until both start and end times are stored.
		splash.pause();
		SharedPreferences umeng = app.getSharedPreferences("umeng_general_config", 0);
		waitFor(() -> umeng.contains("session_start_time") && umeng.contains("session_end_time"));
	}

	@Test
	public void requestWithLoadingAnswersFailureAfterReturning() throws Exception {
		SplashActivity activity = splash(false);
		Result[] result = new Result[1];
		ApiAsyncTask.getObject(activity, "loading", true, "http://push.example/none",
				new HashMap<String, String>(), r -> result[0] = r);
		// execute runs onPreExecute at once, so the dialog is up while the answer is pending. The
		// request then fails, and the dialog is closed by the time the callback runs.
		assertNull(result[0]);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> result[0] != null);
		assertFalse(result[0].isSuccess());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

/*
 * Starts the app from its launcher entry with every requested permission granted, follows each
 * screen it opens and writes a PNG of each screen to target/. For each screen it builds the
 * activity from the started intent and lets real background threads run while it pumps the main
 * looper. It then saves the picture and advances the looper clock four seconds so timed moves
 * fire. The walk ends at a screen that starts nothing, such as the guide, which only moves on a
 * tap.
 */
package com.evtatec.project.app169;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host here, Robolectric: what installing the app and tapping its icon
 * does. Not a test; the README's start command runs it beside the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
				app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent()
					.getClassName()).asSubclass(Activity.class), next).setup().get();
			// 40 rounds of 50 ms give about two seconds of wall time; idling after each sleep
			// delivers results that worker threads post back.
			for (int i = 0; i < 40; i++) { // the screen's background work, such as the ad
				Thread.sleep(50);
				shadowOf(getMainLooper()).idle();
			}
			show(activity);
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		WebView page = activity.findViewById(R.id.webview);
		ImageView ad = activity.findViewById(R.id.splash03);
		System.out.println("showing " + name
				+ (page == null ? "" : " " + shadowOf(page).getLastLoadedUrl())
				+ (ad == null ? "" : ", ad in splash03: " + (ad.getDrawable() != null)));
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The file is named after the activity class, so a later screen of the same class
		// overwrites it.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}
}

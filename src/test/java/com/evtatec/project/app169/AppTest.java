/*
 * Shared helpers for the Robolectric tests. settings swaps the static settings for a changed copy
 * of the shipped file, and waitFor pumps the main looper while real threads finish. started and
 * shared read what an activity launched.
 */
package com.evtatec.project.app169;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evtatec.project.model.AppData;
import com.evtatec.project.push.PushApplication;

import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The shipped settings with the given keys changed: key, value, key, value… */
	static void settings(Object... changes) throws Exception {
		JSONObject json = new JSONObject(new Scanner(RuntimeEnvironment.getApplication()
				.getAssets().open("settings.json"), "UTF-8").useDelimiter("\\A").next());
		// Values are put as given, so an Integer stays a number for optInt; an odd count fails on
		// the missing value.
		for (int i = 0; i < changes.length; i += 2) {
			json.put((String) changes[i], changes[i + 1]);
		}
		PushApplication.data = new AppData(json);
	}

	/** Runs the main looper until done, while background threads work for real. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds, after which the assert fails the test if
		// the condition never held.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static Intent started(Activity activity) {
		// Each call takes the next recorded start off the queue, so two calls see two different
		// starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** What a share hands to Android's chooser. */
	static Intent shared(Activity activity) {
		Intent chooser = started(activity);
		assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}

/*
 * Tests SecondActivity, which loads the URL from its TURNURL extra behind a loading dialog that
 * closes when the page finishes. JUnit makes a new instance per test, so the field builds a fresh
 * activity each time. One link is not followed and the page keeps its URL. Other https links load
 * in place, tel: starts an intent, and an unhandled scheme must not throw.
 */
package com.evtatec.project.app169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SecondActivityTest extends AppTest {
	private SecondActivity activity = Robolectric.buildActivity(SecondActivity.class,
			new Intent().putExtra(SecondActivity.TURNURL, "http://shop.example/item")).setup().get();

	@Test
	public void loadsItsUrlWithALoadingDialogAndFollowsLinks() {
		WebView page = activity.findViewById(R.id.webview_second);
		assertEquals("http://shop.example/item", shadowOf(page).getLastLoadedUrl());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.onPageFinished(page, "http://shop.example/item");
		assertFalse(loading.isShowing());
		client.shouldOverrideUrlLoading(page, "http://m.taobao.com/item");
		assertEquals("http://shop.example/item", shadowOf(page).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(page, "https://shop.example/b");
		assertEquals("https://shop.example/b", shadowOf(page).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(page, "tel:4000");
		assertEquals("tel:4000", started(activity).getDataString());
		shadowOf(activity.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(page, "nothing:handles-this");
	}

	@Test
	public void uploadResultIsHandedBack() {
		Uri[] value = new Uri[1];
		// A callback set first receives the picked Uri from a result with request code 1 and
		// RESULT_OK.
		activity.setUploadMessage((ValueCallback<Uri>) v -> value[0] = v);
		Uri image = Uri.parse("content://media/images/1");
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(image, value[0]);
	}
}

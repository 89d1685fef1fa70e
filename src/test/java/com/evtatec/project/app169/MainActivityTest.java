/*
 * Tests MainActivity's page and its chrome: the first URL, settings that hide parts, the tab bar,
 * the title button and its menu, link routing, sharing, geolocation, errors, progress, back
 * handling and uploads. Tests act through clicks or by calling the page's WebViewClient and
 * WebChromeClient directly. They read the outcome from the WebView shadow or from the next started
 * intent. Some change settings after opening, and the activity reads the shared settings when
 * clicked.
 */
package com.evtatec.project.app169;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evtatec.project.view.ProgressWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
	private MainActivity activity;
	private WebView page;

	private void open(Intent intent) {
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		page = activity.findViewById(R.id.webview);
	}

	private String loaded() {
		return shadowOf(page).getLastLoadedUrl();
	}

	private String str(int id) {
		return activity.getString(id);
	}

	/** A view of the shop screen's own layout, not of the side menu. */
	private View view(int id) {
		// Both the shop layout and the side menu hold an id menu_layout, so lookups start from the
		// page's parent to stay on the shop screen.
		return ((View) page.getParent()).findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	private void back() {
		// onKeyDown is called directly and must report every press as handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void shopPageLoadsStrUrl1OrAWebUrlExtra() throws Exception {
		open(null);
		// With no extra the page opens str_url1 with zoom on, and a url extra replaces it. Under
		// adapter 0, a tel: extra falls back to str_url1 and zoom is off.
		assertEquals(str(R.string.str_url1), loaded());
		assertTrue(page.getSettings().supportZoom());
		open(new Intent().putExtra("url", "https://other.example/a"));
		assertEquals("https://other.example/a", loaded());
		settings("adapter", 0);
		open(new Intent().putExtra("url", "tel:123"));
		assertEquals(str(R.string.str_url1), loaded());
		assertFalse(page.getSettings().supportZoom());
	}

	@Test
	public void settingsHideTabBarTitleAndButton() throws Exception {
		// bar 0 and title 0 remove the tab bar and the title with GONE. trefresh 5 hides the right
		// button with INVISIBLE, so it keeps its space.
		settings("bar", 0, "title", 0, "trefresh", 5);
		open(null);
		assertEquals(View.GONE, view(R.id.menu_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.merchant_title).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.refresh).getVisibility());
	}

	@Test
	public void tabBarOpensItsPages() throws Exception {
		open(null);
		click(R.id.guangbo);
		assertEquals(str(R.string.str_url3), loaded());
		click(R.id.gouwuche);
		assertEquals(str(R.string.str_url4), loaded());
		click(R.id.mytaobao);
		assertEquals(str(R.string.str_url5), loaded());
		click(R.id.sy);
		assertEquals(str(R.string.str_url1), loaded());
		// The product tab starts a chat link built from str_url2 instead of loading a page.
		click(R.id.product);
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + str(R.string.str_url2),
				started(activity).getDataString());
		Field url5 = MainActivity.class.getDeclaredField("URL5");
		url5.setAccessible(true);
		// With URL5 emptied by reflection, the same tab shares a fixed product link instead of
		// loading.
		url5.set(null, "");
		click(R.id.mytaobao);
		assertTrue(shared(activity).getStringExtra(Intent.EXTRA_TEXT)
				.contains("http://www.maker.example/product/show/id/117.html"));
	}

	@Test
	public void titleButtonFollowsTrefresh() throws Exception {
		settings("trefresh", 1);
		open(null);
		// trefresh picks the right button's job: 1 shares with share_content as subject, 2
		// reloads, 3 loads refresh_url and 4 toggles the right_dialog menu.
		click(R.id.refresh);
		assertEquals(str(R.string.share_content), shared(activity).getStringExtra(Intent.EXTRA_SUBJECT));
		settings("trefresh", 2);
		click(R.id.refresh);
		assertEquals(1, shadowOf(page).getReloadInvocations());
		settings("trefresh", 3);
		click(R.id.refresh);
		assertEquals(str(R.string.refresh_url), loaded());
		settings("trefresh", 4);
		click(R.id.refresh);
		assertEquals(View.VISIBLE, view(R.id.right_dialog).getVisibility());
		click(R.id.refresh);
		assertEquals(View.GONE, view(R.id.right_dialog).getVisibility());
	}

	@Test
	public void titleMenuOpensServiceAndRefreshes() {
		open(null);
		// The shipped trefresh is 4, so the first click opens the menu; each menu item hides the
		// menu after acting.
		click(R.id.refresh);
		click(R.id.title_item_sao);
		assertTrue(loaded().startsWith("http://www15.53kf.com/m.php?"));
		assertEquals(View.GONE, view(R.id.right_dialog).getVisibility());
		click(R.id.refresh);
		click(R.id.title_item_refresh);
		assertEquals(1, shadowOf(page).getReloadInvocations());
		assertEquals(View.GONE, view(R.id.right_dialog).getVisibility());
	}

	@Test
	public void sharesTheClickedLinkAndThePageTitle() {
		open(null);
		// The client keeps the last clicked link and the chrome client keeps the title. The shared
		// text is the title, that link with /app/ turned into /mobile/, and share_image_url,
		// joined by spaces.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.com/app/item?id=1");
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Item 1");
		click(R.id.title_item_share);
		Intent send = shared(activity);
		assertEquals("Item 1", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Item 1 http://shop.com/mobile/item?id=1 " + str(R.string.share_image_url),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linksLoadInThePageOtherSchemesAndDownloadsOpenAsIntents() {
		open(null);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// http and https links load in the page and return true; a tel: link becomes an
		// ACTION_VIEW intent, and so does a download URL.
		assertTrue(client.shouldOverrideUrlLoading(page, "https://shop.example/p"));
		assertEquals("https://shop.example/p", loaded());
		client.shouldOverrideUrlLoading(page, "tel:4000");
		Intent dial = started(activity);
		assertEquals(Intent.ACTION_VIEW + " tel:4000", dial.getAction() + " " + dial.getDataString());
		shadowOf(page).getDownloadListener().onDownloadStart("http://shop.example/a.apk", "", "", "", 1);
		Intent download = started(activity);
		assertEquals(Intent.ACTION_VIEW + " http://shop.example/a.apk",
				download.getAction() + " " + download.getDataString());
		// From here a start with no target throws, so an unknown scheme and the chat tab must both
		// be caught.
		shadowOf(activity.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(page, "nothing:handles-this");
		click(R.id.product);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pageGetsTheLocationOnlyWhenTheUserAllows() {
		open(null);
		Boolean[] allowed = new Boolean[1];
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
		WebChromeClient chrome = shadowOf(page).getWebChromeClient();
		chrome.onGeolocationPermissionsShowPrompt("http://a.example", callback);
		// Nothing is answered while the dialog waits; AlertDialog delivers button clicks through
		// the main looper, hence the idle before reading.
		assertNull(allowed[0]);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(allowed[0]);
		chrome.onGeolocationPermissionsShowPrompt("http://a.example", callback);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(allowed[0]);
	}

	@Test
	public void loadErrorShowsErrorViewUntilANewLoad() throws Exception {
		open(null);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// An error followed by a finished load shows erroe_show. A later load, or a reload under
		// trefresh 2, clears it at the next finish.
		client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "down", loaded());
		client.onPageFinished(page, loaded());
		assertEquals(View.VISIBLE, view(R.id.erroe_show).getVisibility());
		activity.loadUrl(str(R.string.str_url3));
		client.onPageFinished(page, loaded());
		assertEquals(View.GONE, view(R.id.erroe_show).getVisibility());
		client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "down", loaded());
		settings("trefresh", 2);
		click(R.id.refresh);
		client.onPageFinished(page, loaded());
		assertEquals(View.GONE, view(R.id.erroe_show).getVisibility());
	}

	@Test
	public void progressDrivesTheBar() {
		open(null);
		ProgressBar bar = ((ProgressWebView) page).getProgressbar();
		WebChromeClient chrome = shadowOf(page).getWebChromeClient();
		// Full progress hides the bar; 40 shows it and sets 40.
		chrome.onProgressChanged(page, 100);
		assertEquals(View.GONE, bar.getVisibility());
		chrome.onProgressChanged(page, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
	}

	private void history(String... urls) {
		for (String url : urls) {
			shadowOf(page).pushEntryToHistory(url);
		}
	}

	@Test
	public void backClosesTheMenuGoesBackThenOnASecondPressAsksToExit() {
		open(null);
		history(str(R.string.str_url1), str(R.string.str_url3), str(R.string.str_url4));
		// With three history entries and the menu open, the first back only closes the menu and
		// the second goes back once. The third shows the exit dialog, and its cancle button
		// dismisses it.
		click(R.id.refresh);
		back();
		assertEquals(View.GONE, view(R.id.right_dialog).getVisibility());
		assertEquals(0, shadowOf(page).getGoBackInvocations());
		back();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		back();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.cancle).performClick();
		assertFalse(exit.isShowing());
	}

	@Test
	public void backFromQqChatGoesToTheCompanyPage() {
		open(null);
		// With a chat page in the history, the left button loads the company page instead of going
		// back.
		history("http://wpa.qq.com/msgrd?v=3", str(R.string.str_url3));
		click(R.id.left_menu);
		assertEquals("http://wap.company.example/company.asp", loaded());
		assertEquals(0, shadowOf(page).getGoBackInvocations());
	}

	@Test
	public void withoutHistoryTheLeftButtonAsksToExit() {
		open(null);
		click(R.id.left_menu);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pickedImageIsHandedToThePage() throws Exception {
		open(null);
		WebChromeClient chrome = shadowOf(page).getWebChromeClient();
		// The single-argument openFileChooser is not declared by WebChromeClient itself, so it is
		// looked up on the client's own class.
		Method choose = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		choose.setAccessible(true);
		Object[] value = new Object[1];
		ValueCallback<Object> callback = v -> value[0] = v;
		choose.invoke(chrome, callback);
		// The picker is a chooser wrapping GET_CONTENT; an OK result hands its data Uri to the
		// callback, and a cancel hands null.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT,
				((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri image = Uri.parse("content://media/images/1");
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(image, value[0]);
		choose.invoke(chrome, callback);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertNull(value[0]);
	}
}

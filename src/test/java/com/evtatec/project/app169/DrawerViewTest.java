/*
 * Tests MainActivity's side menu: the rows built from the settings' items, each row's action,
 * clearing the cache, the pressed mark and the bottom bar. Each test builds a fresh MainActivity
 * and takes its SlidingMenu and the LinearLayout that holds one row per item. Rows are reached by
 * index, so the expected actions follow the item order in the shipped settings.
 */
package com.evtatec.project.app169;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerViewTest extends AppTest {
	private MainActivity activity;
	private SlidingMenu menu;
	private LinearLayout items;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu = activity.side_drawer;
		items = (LinearLayout) menu.findViewById(R.id.menu_layout);
	}

	private Button item(int index) {
		return (Button) items.getChildAt(index).findViewById(R.id.bt);
	}

	private String loaded() {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private String startedUri() {
		Intent intent = started(activity);
		return intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void menuHoldsTheItemsAndToggles() {
		// Seven rows match the seven shipped items; the last row carries a left icon, index 0 of
		// the compound drawables.
		assertEquals(7, items.getChildCount());
		assertEquals("新品上市", item(0).getText().toString());
		assertNotNull(item(6).getCompoundDrawables()[0]);
		View list = (View) items.getParent();
		View content = (View) activity.findViewById(R.id.webview).getParent();
		// The list is invisible while the menu is closed. The content beside it shifts right while
		// the menu is open and returns to exactly 0 when it closes.
		assertEquals(View.INVISIBLE, list.getVisibility());
		menu.toggle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(content.getTranslationX() > 0);
		menu.toggle();
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertEquals(0, content.getTranslationX(), 0);
	}

	@Test
	public void itemsOpenDialShareChatTextAndExit() {
		// Row order: 0 loads its URL in the page, 1 dials, 2 shares through the chooser, 3 opens a
		// chat link, 4 starts an SMS with the shop address as body, and 6 asks to exit.
		item(0).performClick();
		assertEquals("http://shop.example/new", loaded());
		item(1).performClick();
		assertEquals(Intent.ACTION_DIAL + " tel:4000000000", startedUri());
		item(2).performClick();
		assertTrue(shared(activity).getStringExtra(Intent.EXTRA_TEXT)
				.contains("http://share.example/app/articleapp.php?id=2"));
		item(3).performClick();
		assertEquals(Intent.ACTION_VIEW + " mqqwpa://im/chat?chat_type=wpa&uin=10000", startedUri());
		item(4).performClick();
		Intent sms = started(activity);
		assertEquals("smsto:", sms.getDataString());
		assertEquals("http://shop.example/", sms.getStringExtra("sms_body"));
		item(6).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void clearCacheShowsLoadingDeletesCacheAndToasts() {
		// Creating the database first makes its deletion by row 5 visible.
		activity.openOrCreateDatabase("webview.db", 0, null).close();
		item(5).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("缓存清理中...", ((TextView) loading.findViewById(R.id.down_msg)).getText().toString());
		// The database is gone right after the click while the dialog is still up; within three
		// seconds of looper time the dialog closes and the toast appears.
		assertFalse(activity.getDatabasePath("webview.db").exists());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(loading.isShowing());
		assertEquals("缓存清理成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void redMarkShowsWhilePressed() {
		View red = items.getChildAt(0).findViewById(R.id.item_red);
		item(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, red.getVisibility());
		item(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertEquals(View.GONE, red.getVisibility());
	}

	@Test
	public void bottomBarDialsChatsAndOpens() {
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_bottom).getVisibility());
		menu.findViewById(R.id.bottom_01).performClick();
		// The bottom buttons take their targets from string resources: a number to dial, a chat id
		// and a page to load.
		assertEquals(Intent.ACTION_DIAL + " tel:" + activity.getString(R.string.left_bottom_url1), startedUri());
		menu.findViewById(R.id.bottom_02).performClick();
		assertEquals(Intent.ACTION_VIEW + " mqqwpa://im/chat?chat_type=wpa&uin="
				+ activity.getString(R.string.left_bottom_url2), startedUri());
		menu.findViewById(R.id.bottom_03).performClick();
		assertEquals(activity.getString(R.string.left_bottom_url3), loaded());
	}

	@Test
	public void chatWithoutTheChatAppDoesNotCrash() {
		// checkActivities makes a start with no matching activity throw, so this shows the chat
		// row and chat button handle that without crashing.
		shadowOf(activity.getApplication()).checkActivities(true);
		item(3).performClick();
		menu.findViewById(R.id.bottom_02).performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loadingDialogChangesItsMessageAndCloses() {
		// setText on an open CustomLoading changes its down_msg text in place.
		CustomLoading loading = new CustomLoading(activity, "a");
		loading.showDialog();
		loading.setText("b");
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.down_msg);
		assertEquals("b", message.getText().toString());
		loading.closeDialog();
		assertFalse(loading.isShowing());
	}
}

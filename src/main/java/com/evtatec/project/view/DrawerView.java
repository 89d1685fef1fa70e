/*
 * Builds a sliding side menu for an activity from the configuration in PushApplication.data. The
 * menu holds one button per LeftItem plus three fixed bottom buttons. Each item's numeric type
 * picks its action: load a URL in MainActivity, dial a number, share, open a chat link, compose an
 * SMS, clear web caches, or confirm exiting the app. initSlidingMenu must be called first; it
 * creates the menu, and only when the left flag is 1 does it attach the menu and wire up the
 * views. URL actions cast the activity to MainActivity, so they need that host.
 */
package com.evtatec.project.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evtatec.project.app169.CustomLoading;
import com.evtatec.project.app169.MainActivity;
import com.evtatec.project.app169.R;
import com.evtatec.project.app169.ShareUtil;
import com.evtatec.project.model.LeftItem;
import com.evtatec.project.push.PushApplication;

/**
 * The class acts as click listener only for the three bottom buttons; item buttons get their own
 * anonymous listeners.
 */
public class DrawerView implements View.OnClickListener {
	private final Activity activity;
	// 左边滑动栏目
	SlidingMenu slidingMenu;
	private LinearLayout layout;
	// 边滑栏底部
	private LinearLayout bottomLayout;
	private Button bottom1;
	private Button bottom2;
	private Button bottom3;

	private Dialog dialogMessage;

	private View dialogMessageView;

	public DrawerView(Activity act) {
		this.activity = act;
	}

	/**
	 * 初始化滑栏
	 * 
	 */
	public SlidingMenu initSlidingMenu() {
		slidingMenu = new SlidingMenu(activity);
		// When the flag is not 1, the SlidingMenu is returned unattached and initView never runs,
		// so the layout and button fields stay null.
		if (PushApplication.data.getLeft() == 1) {
			slidingMenu.setMode(SlidingMenu.LEFT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.35F);
			slidingMenu.attachToActivity(activity,
					SlidingMenu.SLIDING_CONTENT);
			slidingMenu.setMenu(R.layout.slidingpane_menu_layout);
			slidingMenu
					.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
						public void onOpened() {
						}
					});
			// initView looks up views inside the menu layout, so it must follow setMenu.
			initView();
		}
		return slidingMenu;
	}

	private void initView() {
		layout = (LinearLayout) slidingMenu
				.findViewById(R.id.menu_layout);
		bottomLayout = (LinearLayout) slidingMenu
				.findViewById(R.id.menu_bottom);
		bottom1 = (Button) slidingMenu.findViewById(R.id.bottom_01);
		bottom2 = (Button) slidingMenu.findViewById(R.id.bottom_02);
		bottom3 = (Button) slidingMenu.findViewById(R.id.bottom_03);
		bottom1.setOnClickListener(this);
		bottom2.setOnClickListener(this);
		bottom3.setOnClickListener(this);

		// This only ever sets the bar to VISIBLE; any other value leaves the visibility declared
		// in the layout.
		if (PushApplication.data.getBottom() == 1) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		// Buttons are added in list order, and the index also chooses the icon: index 0 uses
		// drawable icon_1, and index 2 uses icon_3.
		for (int i = 0; i < PushApplication.data.getItems().size(); i++) {
			final LeftItem item = PushApplication.data.getItems().get(i);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.left_item, null);
			Button button = (Button) view.findViewById(R.id.bt);
			final View itemRed = view.findViewById(R.id.item_red);
			button.setText(item.getName());
			if (PushApplication.data.getShowPic() == 1) {
				setLeftDraw(activity.getResources().getIdentifier(
						"icon_" + (i + 1), "drawable",
						activity.getPackageName()), button);
			}

			if (PushApplication.data.getShowFlag() == 1) {
				// Returning false lets the click listener still receive the events. This listener
				// only shows the red marker while the button is pressed and hides it on release or
				// cancel.
				button.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							itemRed.setVisibility(View.VISIBLE);
						}
						if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							itemRed.setVisibility(View.GONE);
						}
						return false;
					}
				});
			}

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 1打开网页 2拨打电话 3分享 4在线客服
					if (item.getType() == 1) {
						// The item's url field means something different for each type: an address
						// here, then a phone number, a chat id, or an SMS body further down.
						loadUrl(item.getUrl());
						slidingMenu.toggle();
					} else if (item.getType() == 2) {

						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + item.getUrl()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						slidingMenu.toggle();
					} else if (item.getType() == 3) {
						new ShareUtil(activity)
								.showShare(
										"http://share.example/app/articleapp.php?id=2",
										"示例小店 Sample Shop 北美保健品，100%加拿大直邮，正品保证尽在示例小店，让购买海外正品变得更变单。");
						slidingMenu.toggle();
					} else if (item.getType() == 4) {
						// The chat id is appended to the mqqwpa scheme. If no app handles that
						// scheme, the exception is logged and the menu still closes.
						String urlString = "mqqwpa://im/chat?chat_type=wpa&uin="
								+ item.getUrl();
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(urlString)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						slidingMenu.toggle();
					} else if (item.getType() == 5) {
						// Type 5 puts the item's url text into the message body and gives no
						// recipient, so the user chooses one. Types 6 and 7 fall into an empty
						// branch and do nothing.
						Uri smsToUri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_SENDTO,
								smsToUri);
						intent.putExtra("sms_body", item.getUrl());
						activity.startActivity(intent);
						slidingMenu.toggle();
					} else if (item.getType() == 6 || item.getType() == 7) {

					} else if (item.getType() == 8) {
						// clearWebViewCache runs synchronously before the timer starts. The dialog
						// then stays up for a fixed 3000 ms, however long the clearing took.
						final CustomLoading loading = new CustomLoading(
								activity, "缓存清理中...");
						loading.showDialog();
						clearWebViewCache();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								loading.closeDialog();
								Toast.makeText(activity, "缓存清理成功!", Toast.LENGTH_LONG).show();
							}
						}, 3000);

						// The menu closes right away, before the delayed toast appears.
						slidingMenu.toggle();
					} else if (item.getType() == 9) {

						// Unlike every other type, type 9 leaves the menu open while the exit
						// confirmation shows.
						initDialog();

					}
				}
			});

			layout.addView(view);
		}
	}

	// 清除webview缓存
	public void clearWebViewCache() {
		try {
			// These named databases are deleted from the app's private storage, and the result of
			// each deletion is ignored.
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only when the activity given to the constructor is a MainActivity; any other host
	 * fails the cast with a ClassCastException.
	 */
	private void loadUrl(String url) {
		((MainActivity) activity).loadUrl(url);
	}

	private void setLeftDraw(int resource, Button button) {
		Drawable drawable = activity.getResources().getDrawable(resource);
		// setCompoundDrawables draws with the bounds exactly as set, so the bounds are first sized
		// to the drawable's minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		button.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void onClick(View v) {
		// The bottom buttons take their targets from string resources: bottom_01 dials a number,
		// bottom_02 opens a chat link, and bottom_03 loads an address in MainActivity.
		switch (v.getId()) {
		case R.id.bottom_01:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ activity.getResources().getString(R.string.left_bottom_url1)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			slidingMenu.toggle();
			break;

		case R.id.bottom_02:
			String urlString = "mqqwpa://im/chat?chat_type=wpa&uin="
					+ activity.getResources().getString(R.string.left_bottom_url2);
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(urlString)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			slidingMenu.toggle();
			break;

		case R.id.bottom_03:
			loadUrl(activity.getResources().getString(R.string.left_bottom_url3));
			slidingMenu.toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * A new Dialog and view are built on every call. Cancel only dismisses the dialog, while exit
	 * ends the whole process through System.exit(0) without finishing any activities.
	 */
	private void initDialog() {
		dialogMessage = new Dialog(activity, R.style.CustomDialogStyle);
		dialogMessageView = View.inflate(activity, R.layout.dialog_send, null);
		final TextView cancle = (TextView) dialogMessageView
				.findViewById(R.id.cancle);
		final TextView exit = (TextView) dialogMessageView
				.findViewById(R.id.exit);

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogMessage.dismiss();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.exit(0);
			}
		});

		dialogMessage.setContentView(dialogMessageView);

		dialogMessage.show();
	}
}

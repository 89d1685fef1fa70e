/*
 * Hosts one web view whose pages, bottom-bar targets and title-bar actions come from string
 * resources and from flags read off PushApplication.data. onCreate reads the URLs, picks the first
 * page, then wires up the drawer, the bars, the web settings and the clients. shareUrl and
 * shareContent hold what the share action sends; loadUrl updates them, and so do the web clients
 * when the share flag is 1. A load error clears isSuccess, and the page-finished callback reads it
 * to show or hide the error panel. Back and the left button step back through history or offer an
 * exit dialog.
 */
package com.evtatec.project.app169;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evtatec.project.push.PushApplication;
import com.evtatec.project.view.DrawerView;
import com.evtatec.project.view.ProgressWebView;

public class MainActivity extends Activity {
	/**
	 * initValue fills these from string resources before any page loads; being static, each
	 * onCreate overwrites them.
	 */
	private static String URL1;
	private static String URL2;
	private static String URL3;
	private static String URL4;
	private static String URL5;

	private TextView shouYe;
	private TextView product;
	private TextView guangbo;
	private TextView gouwuche;
	private TextView mytaobao;
	private ProgressWebView webView;

	private String shareUrl;
	private String shareContent;

	private LinearLayout showView;
	private ImageButton leftMenu;
	private RadioGroup barLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout dialogTitle;

	private LinearLayout titleItem1;
	private LinearLayout titleItem2;
	private LinearLayout titleItem3;

	private ImageButton refresh;
	private ImageView titleText;
	private Dialog dialogMessage;
	private View dialogMessageView;

	/**
	 * Pending page callback for file upload; openFileChooser sets it, and onActivityResult answers
	 * and clears it for request code 1.
	 */
	public ValueCallback mUploadMessage;

	/**
	 * Time of the last back step in exitApp; a second call within 500 ms opens the exit dialog
	 * instead.
	 */
	private long exitTime = 0;
	
	/**
	 * Set false by onReceivedError; loadUrl, the reloads and in-app link loads set it true again.
	 */
	private boolean isSuccess=true;

	protected SlidingMenu side_drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingpane_content_layout);
		initValue();
		webView = (ProgressWebView) findViewById(R.id.webview);
		refresh = (ImageButton) findViewById(R.id.refresh);
		titleText = (ImageView) findViewById(R.id.title_text);
		showView = (LinearLayout) findViewById(R.id.erroe_show);
		barLayout = (RadioGroup) findViewById(R.id.menu_layout);
		leftMenu = (ImageButton) findViewById(R.id.left_menu);
		titleLayout = (RelativeLayout) findViewById(R.id.merchant_title);
		dialogTitle = (RelativeLayout) findViewById(R.id.right_dialog);
		titleItem1 = (LinearLayout) findViewById(R.id.title_item_sao);
		titleItem2 = (LinearLayout) findViewById(R.id.title_item_refresh);
		titleItem3 = (LinearLayout) findViewById(R.id.title_item_share);

		// Only a non-empty http or https extra is loaded; a missing or other extra falls back to
		// URL1.
		if (getIntent().getStringExtra("url") != null
				&& !getIntent().getStringExtra("url").equals("")
				&& isWebUrl(getIntent().getStringExtra("url"))) {
			loadUrl(getIntent().getStringExtra("url"));
		} else {
			loadUrl(URL1);
		}
		
		 shareContent=getResources().getString(R.string.share_content);
		 // This overwrites the value loadUrl just stored, so a page opened from the extra still
		 // shares URL1 until the next load.
		 shareUrl=URL1;

		initSlidingMenu();
		initView();
		initGroup();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL instead of being
		// fetched in the web view.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
					Uri uri = Uri.parse(url);  
		            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		            startActivity(intent); 
			}
		});
		// Adapter flag 1 turns on zoom and the built-in zoom controls; both branches use the wide
		// viewport with overview mode.
		if (PushApplication.data.getAdapter() == 1) {
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		} else {
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		// On displays 480 pixels wide or narrower, an initial scale of 1 percent is requested so
		// the page starts zoomed out.
		if (this.getWindowManager().getDefaultDisplay().getWidth() <= 480) {
			webView.setInitialScale(1);
		}

		// The trefresh flag picks the action: 1 shares, 2 reloads, 3 loads the refresh_url string
		// and 4 toggles the dropdown. Any other value does nothing.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (PushApplication.data.getTrefresh() == 1) {
					new ShareUtil(MainActivity.this).showShare(shareUrl,
							shareContent);
				} else if (PushApplication.data.getTrefresh() == 2) {
					webView.reload();
					isSuccess=true;
				} else if (PushApplication.data.getTrefresh() == 3) {
					loadUrl(getResources().getString(R.string.refresh_url));
				} else if (PushApplication.data.getTrefresh() == 4) {
					if (dialogTitle.getVisibility()==View.VISIBLE) {
						dialogTitle.setVisibility(View.GONE);
					} else {
						dialogTitle.setVisibility(View.VISIBLE);
					}

				}
			}
		});

		// Works like the back key without the dropdown check: with history it goes through
		// exitApp, otherwise it opens the exit dialog.
		leftMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoBack()) {
					exitApp();
				} else if (!webView.canGoBack()) {
					initDialog();
				}
			}
		});

		// Any touch hides the dropdown; returning false still lets the touched item receive its
		// click.
		dialogTitle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (dialogTitle.getVisibility() == View.VISIBLE) {
					dialogTitle.setVisibility(View.GONE);
				}
				return false;
			}
		});
		titleItem1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url="http://www15.53kf.com/m.php?cid=YOUR_53KF_CID&style=1&language=cn&charset=gbk&lytype=0&referer=http%3A%2F%2Fwww.shop.example%2F&keyword=&tpl=crystal_blue&tfrom=50&ucust_id=";
				loadUrl(url);
				dialogTitle.setVisibility(View.GONE);
			}
		});
		// Also hides the error panel and resets isSuccess, so the reloaded page can clear the
		// error state.
		titleItem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
				dialogTitle.setVisibility(View.GONE);
				if (showView.getVisibility() == View.VISIBLE) {
					showView.setVisibility(View.GONE);
				}
				isSuccess=true;
			}
		});
		titleItem3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 new ShareUtil(MainActivity.this).showShare(shareUrl,
						 shareContent);
				dialogTitle.setVisibility(View.GONE);
			}
		});
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	protected void initSlidingMenu() {
		DrawerView drawer = new DrawerView(this);
		side_drawer = drawer.initSlidingMenu();
	}

	/**
	 * Must run before the first loadUrl in onCreate, because URL1 is the fallback page.
	 */
	private void initValue() {
		URL1 = getResources().getString(R.string.str_url1);
		URL2 = getResources().getString(R.string.str_url2);
		URL3 = getResources().getString(R.string.str_url3);
		URL4 = getResources().getString(R.string.str_url4);
		URL5 = getResources().getString(R.string.str_url5);
	}

	/**
	 * All loads made in code pass through here: it records the URL as shareUrl, hides a visible
	 * error panel and resets isSuccess. Calls made before webView is set are ignored.
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			shareUrl=url;
			if (showView.getVisibility() == View.VISIBLE) {
				showView.setVisibility(View.GONE);
				isSuccess=true;
			} 
			Log.e("", "loadurl is -------======" + url);

			webView.loadUrl(url);
		}
	}

	private void initView() {
		// A value of 0 hides the bottom bar or the title bar; trefresh 5 makes the title button
		// invisible but keeps its space.
		if (PushApplication.data.getBar() == 0) {
			barLayout.setVisibility(View.GONE);
		}
		if (PushApplication.data.getTitle() == 0) {
			titleLayout.setVisibility(View.GONE);
		}
		if (PushApplication.data.getTrefresh() == 5) {
			refresh.setVisibility(View.INVISIBLE);
		}
	}

	private void initGroup() {
		shouYe = (RadioButton) findViewById(R.id.sy);
		product = (RadioButton) findViewById(R.id.product);
		guangbo = (RadioButton) findViewById(R.id.guangbo);
		gouwuche = (RadioButton) findViewById(R.id.gouwuche);
		mytaobao = (RadioButton) findViewById(R.id.mytaobao);

		shouYe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadUrl(URL1);
			}
		});
		product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The second resource value is used as the id in a chat-scheme URL opened by
				// another app; if no app handles it, the exception is only printed.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin="+URL2;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		guangbo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadUrl(URL3);
			}
		});
		gouwuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadUrl(URL4);
			}
		});
		mytaobao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty fifth URL makes this tab share a fixed link and text instead of loading
				// a page.
				if (URL5.equals("")) {
					new ShareUtil(MainActivity.this).showShare("http://www.maker.example/product/show/id/117.html",
							"吃喝玩乐购、找大牌正品就上示例商城，满49全场包邮、北京0元包邮、满99减20、还等什么快快点击加入示例吧！！");
				}else{
					loadUrl(URL5);
				}
				
			}
		});

	}

	/**
	 * Back closes an open dropdown first. Otherwise it steps back through exitApp when there is
	 * history, or else opens the exit dialog; the key is always consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialogTitle.getVisibility()==View.VISIBLE) {
				dialogTitle.setVisibility(View.GONE);
			}else if (webView.canGoBack()) {
				exitApp();
			} else if (!webView.canGoBack()) {
				initDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: a step back at 1000 ms sets exitTime, a call at 1300 ms (300 ms later) opens the
	 * dialog, and a call at 1600 ms steps back again.
	 */
	public void exitApp() {
		if ((System.currentTimeMillis() - exitTime) > 500) {
			// Checks the entry just before the current one; if its URL contains the checked host,
			// a fixed page is loaded instead of going back to it.
			WebBackForwardList backList = webView.copyBackForwardList();
			String historyUrl = backList.getItemAtIndex(
					backList.getCurrentIndex() - 1).getUrl();
			Log.e("", "current url is ========" + historyUrl);

			if (historyUrl.contains("wpa.qq.com")) {
				webView.loadUrl("http://wap.company.example/company.asp");
			} else {
				webView.goBack();
			}
			exitTime = System.currentTimeMillis();
		} else {
			initDialog();
		}
	}

	/**
	 * Builds a new dialog on each call. Cancel dismisses it, and Exit ends the whole process with
	 * System.exit(0) rather than finishing the activity.
	 */
	private void initDialog() {
		dialogMessage = new Dialog(this, R.style.CustomDialogStyle);
		dialogMessageView = View.inflate(this, R.layout.dialog_send, null);
		TextView cancle = (TextView) dialogMessageView.findViewById(R.id.cancle);
		TextView exit = (TextView) dialogMessageView.findViewById(R.id.exit);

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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 30000 carries a "Code" string, which is loaded only if it starts with http.
		// This branch is tested before the upload branch whatever the request code.
		if (resultCode == 30000) {
			String code = intent.getStringExtra("Code");
			Log.e("", "code is ------------" + code);
			if (code.startsWith("http")) {
				loadUrl(code);
			}
		} else if (requestCode == 1 && mUploadMessage != null) {
			// Passes the picked Uri to the page, or null when the chooser was cancelled or
			// returned no intent, then clears the callback so it is answered only once.
			mUploadMessage.onReceiveValue(intent == null
					|| resultCode != RESULT_OK ? null : intent.getData());
			mUploadMessage = null;
		}

	}
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("", "url is ------------" + url);
			// With share flag 1, the share link follows each link the page opens.
			if (PushApplication.data.getShare()==1) {
				shareUrl=url;
			}
			if (!url.startsWith("http") && !url.startsWith("https")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				if (showView.getVisibility() == View.VISIBLE) {
					showView.setVisibility(View.GONE);
					isSuccess=true;
				} 
				view.loadUrl(url);
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after good and failed loads alike, so isSuccess alone decides whether the error
			// panel is shown.
			if (isSuccess) {
				if (showView.getVisibility() == View.VISIBLE) {
					showView.setVisibility(View.GONE);
				}
			}else{
				showView.setVisibility(View.VISIBLE);
			}
			
		}
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only marks the failure; the panel appears when onPageFinished runs.
			isSuccess=false;
		}
	}


	private class MyWebChromeClient extends WebChromeClient {
		/**
		 * All three overloads start an image chooser with request code 1 and keep the page's
		 * callback for onActivityResult.
		 */
		public void openFileChooser(ValueCallback uploadMsg, String acceptType,
				String capture) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			mUploadMessage = uploadMsg;
			startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			mUploadMessage = uploadMsg;
			startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
		}

		public void openFileChooser(ValueCallback uploadMsg) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			mUploadMessage = uploadMsg;
			startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
		}

		 @Override 
	        public void onProgressChanged(WebView view, int newProgress) { 
			 Log.e("", "progress is .............."+newProgress);  
	            if (newProgress == 100) { 
	                webView.getProgressbar().setVisibility(View.GONE); 
	  
	            } else {  
	                if (webView.getProgressbar().getVisibility() == View.GONE) 
	                    webView.getProgressbar().setVisibility(View.VISIBLE); 
	                webView.getProgressbar().setProgress(newProgress); 
	            }  
	            super.onProgressChanged(view, newProgress);  
	      }
		 
		 @Override
		    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
		            }
		        };
		        new AlertDialog.Builder(MainActivity.this).setMessage(origin + " 请求获取您的位置")
		                .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer)
		                .setCancelable(false).show();
		        super.onGeolocationPermissionsShowPrompt(origin, callback);
		    }
		 
		 @Override
		    public void onReceivedTitle(WebView view, String title) {
		        super.onReceivedTitle(view, title);
		        Log.e("", "title is ------------" + title);
		        // With share flag 1, the page title becomes the share text.
		        if (PushApplication.data.getShare()==1) {
					shareContent=title ;
				}
		    }
	}
}

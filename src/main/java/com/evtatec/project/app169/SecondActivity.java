/*
 * Shows one web page in a ProgressWebView, using a default address or a non-empty address passed
 * in the launching intent under the TURNURL extra. Each call to loadUrl starts a load and raises a
 * modal ProgressDialog, which the WebViewClient dismisses when a page finishes. Links with an http
 * prefix stay in the same view, and other schemes are handed to the system. A callback stored
 * through setUploadMessage is completed once, in onActivityResult, for request code 1.
 */
package com.evtatec.project.app169;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtatec.project.view.ProgressWebView;

public class SecondActivity extends Activity {
	private String URL = "http://shop.example";
	private ProgressWebView webView;
	public static String TURNURL = "url";
	public ValueCallback mUploadMessage;
	ProgressDialog pd = null;

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// A missing or empty extra leaves the default address in place.
		if (getIntent().getStringExtra(TURNURL) != null
				&& !getIntent().getStringExtra(TURNURL).equals("")) {
			URL = getIntent().getStringExtra(TURNURL);
		}
		webView = (ProgressWebView) findViewById(R.id.webview_second);
		// loadUrl acts only after webView has been assigned; before that its null check skips both
		// the load and the dialog.
		loadUrl(URL);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	public void setUploadMessage(ValueCallback uploadMessage) {
		this.mUploadMessage = uploadMessage;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// Other request codes are ignored, and so is a callback that has already been answered.
		if (requestCode == 1 && mUploadMessage != null) {
			// A cancelled pick or a missing intent passes null, so the waiting page still gets an
			// answer. Clearing the field afterwards stops a second delivery.
			Uri result = i == null || resultCode != RESULT_OK ? null : i
					.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("", "url is ------------" + url);
			// Every branch returns true, so the WebView never navigates by itself and this method
			// decides each link.
			if (url.startsWith("http") || url.startsWith("https")) {
				// A URL containing this prefix is neither loaded nor passed on, so tapping it does
				// nothing.
				if (!url.contains("http://m.taobao.com/")) {
					view.loadUrl(url);
				}
			} else {
				// Schemes such as tel: or mailto: go to whatever app handles them. If no app does,
				// the exception is logged and the page stays as it is.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				try {
					SecondActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			// Links call view.loadUrl directly rather than loadUrl, so they raise no new dialog.
			// This dismisses the dialog stored by the last loadUrl call.
			pd.dismiss();
		}
	}

	public void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
			pd = ProgressDialog.show(this, getResources().getString(
					R.string.app_name), getResources().getString(R.string.load));
		}
	}
}

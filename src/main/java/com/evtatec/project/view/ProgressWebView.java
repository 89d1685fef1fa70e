/*
 * WebView that adds a horizontal ProgressBar as its own child, full width and 6 pixels tall at its
 * top-left corner. It exposes the bar so the screen's chrome client can set its progress and
 * visibility.
 */
package com.evtatec.project.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** A WebView with a thin progress bar along its top. */
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressbar);
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}
}

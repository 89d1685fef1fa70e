/*
 * Shows one stretched guide image per tap. page starts at 1 and each tap loads drawable "guide_" +
 * page while page is below the splash count in the shared settings. The next tap opens
 * MainActivity and closes this screen. With a count of 3, pages 1, 2 and 3 show, and the third tap
 * leaves.
 */
package com.evtatec.project.app169;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evtatec.project.push.PushApplication;

/** 首次启动的引导页：点击翻页，最后一页后进入首页 */
public class GuideActivity extends Activity {
	private ImageView imageView;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(imageView);
		showPage();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of 0 or 1 leaves on the first tap, because page 1 is never below it.
				if (page < PushApplication.data.getSplashNum()) {
					page++;
					showPage();
				} else {
					startActivity(new Intent(GuideActivity.this,
							MainActivity.class));
					finish();
				}
			}
		});
	}

	private void showPage() {
		imageView.setImageResource(getResources().getIdentifier(
				"guide_" + page, "drawable", getPackageName()));
	}
}

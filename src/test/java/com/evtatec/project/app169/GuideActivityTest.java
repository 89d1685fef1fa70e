/*
 * Walks the guide with the shipped count of three. Each of pages 1 to 3 must show drawable guide_N
 * and start nothing before its tap. The third tap must start MainActivity and finish the guide.
 * The page is the content frame's only child, because GuideActivity sets an ImageView as its whole
 * content.
 */
package com.evtatec.project.app169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTest {
	@Test
	public void tapsStepThroughThePagesThenOpenTheShop() {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ImageView page = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		for (int i = 1; i <= 3; i++) {
			assertEquals(activity.getResources().getIdentifier("guide_" + i, "drawable",
					activity.getPackageName()), shadowOf(page.getDrawable()).getCreatedFromResId());
			assertNull(started(activity));
			page.performClick();
		}
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}

/*
 * Replacement for the SlidingMenu library, which no reachable registry serves: a left menu
 * behind the activity's content. toggle() (or a swipe from the content's left margin) slides
 * the content aside, leaving the behind offset of it showing, with the shadow at its edge.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private View content;
	private View shadow;
	private int shadowWidth;
	private int behindOffset;
	private boolean open;
	private float downX;
	private OnOpenedListener onOpenedListener;

	public interface OnOpenedListener {
		void onOpened();
	}

	public SlidingMenu(Activity activity) {
		super(activity);
		shadow = new View(activity);
		shadow.setVisibility(INVISIBLE);
		addView(shadow);
	}

	/** Only the left menu, the one this replacement draws. */
	public void setMode(int mode) {
	}

	/** Only the margin: a swipe from the content's left edge opens the menu. */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		shadow.setLayoutParams(new LayoutParams(shadowWidth,
				LayoutParams.MATCH_PARENT));
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** The menu opens at once, so there is no slide for a fade. */
	public void setFadeDegree(float degree) {
	}

	/**
	 * The slideStyle argument is ignored and the content view is always the one moved, as the
	 * library does for SLIDING_CONTENT, whose SLIDING_WINDOW style moves the window's decor
	 * content instead.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity
				.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this);
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		menu.setVisibility(INVISIBLE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The behind offset is read only when the menu is added, so setBehindOffsetRes must be
		// called before setMenu here, while the library applies the offset whenever it is set.
		params.rightMargin = behindOffset;
		addView(menu, 0, params);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public void toggle() {
		open = !open;
		int offset = open ? getWidth() - behindOffset : 0;
		content.setTranslationX(offset);
		shadow.setTranslationX(offset - shadowWidth);
		shadow.setVisibility(open ? VISIBLE : INVISIBLE);
		menu.setVisibility(open ? VISIBLE : INVISIBLE);
		// The listener fires as soon as the content jumps aside, where the library calls it once
		// its slide has finished.
		if (open && onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE
				&& (open || downX < behindOffset)
				&& (open ? downX - event.getX() : event.getX() - downX) > behindOffset) {
			toggle();
			downX = Float.NaN; // one toggle a swipe
			return true;
		}
		return false;
	}

	/** Follows the swipes that no view of the menu or the content takes. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		onInterceptTouchEvent(event);
		return true;
	}
}

/*
 * Base of the pull-to-refresh header: holds the views a subclass builds in initViews and switches
 * them between the three states (pull, release, refreshing).
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	protected Context context;
	protected LinearLayout container;
	protected ImageView arrowView;
	protected View progressView;
	protected TextView titleView;
	protected TextView subtitleView;
	protected RotateAnimation flipUpAnimation;
	protected RotateAnimation flipDownAnimation;
	protected int headerHeight;

	/**
	 * -1 until the first setState, so even STATE_NORMAL counts as a change then.
	 */
	private int state = -1;

	public AbListViewHeader(Context context) {
		super(context);
		// No initial state is set here. initViews must assign the arrow, progress and title views
		// and both animations before setState is first called.
		initViews(context);
	}

	public AbListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	protected abstract void initViews(Context context);

	public int getHeaderHeight() {
		return headerHeight;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// Repeating the current state returns early, so a drag that stays past the threshold does
		// not restart the flip on every move.
		if (state == this.state) {
			return;
		}
		if (state == STATE_REFRESHING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}
		switch (state) {
			case STATE_NORMAL:
				// The arrow flips back down only when leaving READY; from -1 or REFRESHING it just
				// stops animating.
				if (this.state == STATE_READY) {
					arrowView.startAnimation(flipDownAnimation);
				} else {
					arrowView.clearAnimation();
				}
				titleView.setText("下拉刷新");
				break;
			case STATE_READY:
				// Cleared first so the flip-up starts from a still arrow.
				arrowView.clearAnimation();
				arrowView.startAnimation(flipUpAnimation);
				titleView.setText("松开刷新");
				break;
			case STATE_REFRESHING:
				titleView.setText("正在刷新...");
				break;
		}
		this.state = state;
	}
}

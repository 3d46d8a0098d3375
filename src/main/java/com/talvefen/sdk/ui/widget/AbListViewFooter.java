/*
 * Base of the pull-to-refresh footer: holds the views a subclass builds in initViews and switches
 * them between the three states (pull, release, loading).
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class AbListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	protected Context context;
	protected LinearLayout container;
	protected ProgressBar progressBar;
	protected TextView textView;
	protected int footerHeight;

	/**
	 * -1 matches no state until the constructor's setState(STATE_NORMAL) sets the first real one.
	 */
	private int state = -1;

	public AbListViewFooter(Context context) {
		super(context);
		// initViews must assign progressBar and textView before setState uses them, and it runs
		// before the subclass's own field initializers.
		initViews(context);
		setState(STATE_NORMAL);
	}

	public AbListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		setState(STATE_NORMAL);
	}

	protected abstract void initViews(Context context);

	public int getFooterHeight() {
		return footerHeight;
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public int getState() {
		return state;
	}

	/**
	 * Unlike the header, this updates the views even when the state is unchanged. The progress bar
	 * shows only while loading; an unknown value hides it and keeps the text, yet is still stored.
	 */
	public void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
			case STATE_NORMAL:
				textView.setText("上拉加载更多");
				break;
			case STATE_READY:
				textView.setText("松开加载更多");
				break;
			case STATE_LOADING:
				textView.setText("正在加载...");
				break;
		}
		this.state = state;
	}
}

/*
 * Vertical layout of header, content and footer. The header sits above the top edge through a
 * negative top margin; dragging down at the top of the content pulls it into view and a release
 * past its full height starts a refresh, while dragging up at the bottom pulls the footer in and a
 * release past its height starts loading more. The listeners hear about both; the owner calls
 * onHeaderRefreshFinish / onFooterLoadFinish when done.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class AbPullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	protected Context context;
	protected AbListViewHeader header;
	protected AbListViewFooter footer;
	protected int headerHeight;
	protected int footerHeight;

	private int touchSlop;
	private int lastY;
	private int pullState = PULL_NONE;

	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;

	public AbPullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initHeader();
		initFooter();
	}

	protected abstract void initHeader();

	protected abstract void initFooter();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// children from XML were added after the footer: put it back below them
		bringChildToFront(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public AbListViewHeader getHeaderView() {
		return header;
	}

	public AbListViewFooter getFooterView() {
		return footer;
	}

	public void onHeaderRefreshFinish() {
		header.setState(AbListViewHeader.STATE_NORMAL);
		setHeaderTopMargin(-headerHeight);
	}

	public void onFooterLoadFinish() {
		footer.setState(AbListViewFooter.STATE_NORMAL);
		setHeaderTopMargin(-headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				return startPull(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				return true;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - lastY;
				if (pullState == PULL_NONE && !startPull(deltaY)) {
					return true;
				}
				if (pullState == PULL_DOWN) {
					int top = Math.max(-headerHeight, getHeaderTopMargin() + deltaY);
					setHeaderTopMargin(top);
					header.setState(top >= 0 ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
				} else {
					int top = Math.min(-headerHeight, getHeaderTopMargin() + deltaY);
					setHeaderTopMargin(top);
					footer.setState(-top >= headerHeight + footerHeight ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
				}
				lastY = y;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				release();
				return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Decides whether a move of deltaY starts a pull: down when the content is at its top, up when
	 * it is at its bottom, never while a refresh or load is running.
	 */
	private boolean startPull(int deltaY) {
		if (header.getState() == AbListViewHeader.STATE_REFRESHING || footer.getState() == AbListViewFooter.STATE_LOADING) {
			return false;
		}
		View content = getContentView();
		if (deltaY > touchSlop && (content == null || !content.canScrollVertically(-1))) {
			pullState = PULL_DOWN;
		} else if (deltaY < -touchSlop && (content == null || !content.canScrollVertically(1))) {
			pullState = PULL_UP;
		} else {
			return false;
		}
		return true;
	}

	private void release() {
		if (pullState == PULL_DOWN && header.getState() == AbListViewHeader.STATE_READY) {
			header.setState(AbListViewHeader.STATE_REFRESHING);
			setHeaderTopMargin(0);
			if (headerRefreshListener != null) {
				headerRefreshListener.onHeaderRefresh(this);
			}
		} else if (pullState == PULL_UP && footer.getState() == AbListViewFooter.STATE_READY) {
			footer.setState(AbListViewFooter.STATE_LOADING);
			setHeaderTopMargin(-headerHeight - footerHeight);
			if (footerLoadListener != null) {
				footerLoadListener.onFooterLoad(this);
			}
		} else if (pullState != PULL_NONE) {
			header.setState(AbListViewHeader.STATE_NORMAL);
			footer.setState(AbListViewFooter.STATE_NORMAL);
			setHeaderTopMargin(-headerHeight);
		}
		pullState = PULL_NONE;
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer) {
				return child;
			}
		}
		return null;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = topMargin;
		header.setLayoutParams(params);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}

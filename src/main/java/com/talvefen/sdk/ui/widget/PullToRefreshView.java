/*
 * Supplies the concrete header and footer for AbPullToRefreshView. Each is sized from the height
 * it measured while building itself; the header is placed above the content and pushed out of
 * view, and the footer is appended below.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class PullToRefreshView extends AbPullToRefreshView {

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initHeader() {
		header = new ListViewHeader(context);
		headerHeight = header.getHeaderHeight();
		header.setGravity(Gravity.BOTTOM);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative top margin equal to the header's height hides it above the top edge; for a
		// 120 pixel header the margin is -120.
		params.topMargin = -headerHeight;
		addView(header, params);
	}

	@Override
	public void initFooter() {
		footer = new ListViewFooter(context);
		footerHeight = footer.getFooterHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		addView(footer, params);
	}
}

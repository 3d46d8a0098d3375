/*
 * Builds the pull-to-refresh footer in code: a horizontal, centered grey row holding a progress
 * spinner, hidden at first, and a text label, with every size passed through WidgetDimens scaling.
 * initViews fills fields inherited from AbListViewFooter and finally measures the whole footer
 * into footerHeight, which PullToRefreshView reads through getFooterHeight to size the footer.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvefen.sdk.R;

public class ListViewFooter extends AbListViewFooter {

	public ListViewFooter(Context context) {
		super(context);
	}

	public ListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews(Context context){
		this.context = context;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(getResources().getColor(R.color.sdk_background_color_grey));
		// The minimum height is a design value scaled to the screen, so on a 1080x1920 screen 100
		// becomes about 151 pixels.
		container.setMinimumHeight(WidgetDimens.scaleToScreen(this.context, 100f));
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(getResources().getColor(R.color.sdk_font_color_grey));
		WidgetDimens.setScaledTextSize(textView, 30f);
		WidgetDimens.setScaledPadding(container, 0, 10, 0, 10);
		
		// Inflated with no parent, so its size comes only from progressParams when it is added
		// below.
		progressBar = (ProgressBar) inflate(context, R.layout.widget_progressbar, null);
		progressBar.setVisibility(View.GONE);
		
		
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		// The fixed 50-unit square replaces WRAP_CONTENT, and the right margin separates the
		// spinner from the label.
		progressParams.width = WidgetDimens.scaleToScreen(this.context, 50f);
		progressParams.height = WidgetDimens.scaleToScreen(this.context, 50f);
		progressParams.rightMargin = WidgetDimens.scaleToScreen(this.context, 10f);
		container.addView(progressBar, progressParams);
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container.addView(textView, textParams);

		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(container, containerParams);

		// Measuring here, before the footer is attached, gives its natural height at construction
		// time so footerHeight can be read immediately.
		WidgetDimens.measureView(this);
		footerHeight = getMeasuredHeight();
	}

}

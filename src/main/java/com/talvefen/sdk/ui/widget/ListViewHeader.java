/*
 * Builds the pull-to-refresh header in code: an arrow icon and a hidden progress spinner stacked
 * in one FrameLayout, beside a title and a hidden subtitle, all centered in a padded grey
 * container. initViews fills fields inherited from AbListViewHeader, measures the finished tree
 * into headerHeight, which PullToRefreshView reads to hide the header above its content, and
 * prepares two matching arrow rotations. The state is set to 0 only after every view and animation
 * field has been assigned.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvefen.sdk.R;

public class ListViewHeader extends AbListViewHeader {

	public ListViewHeader(Context context) {
		super(context);
	}

	public ListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(Context context) {
		this.context = context;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(getResources().getColor(R.color.sdk_background_color_grey));
		WidgetDimens.setScaledPadding(container, 0, 28, 0, 28);

		FrameLayout iconContainer = new FrameLayout(context);
		arrowView = new ImageView(context);
		// Arrow and spinner use the same 50-unit params in the same FrameLayout, so they occupy
		// one spot and only their visibility decides which one shows.
		arrowView.setImageResource(R.drawable.arrow);

		progressView = (ProgressBar) inflate(context, R.layout.widget_progressbar, null);
		progressView.setVisibility(View.GONE);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = WidgetDimens.scaleToScreen(this.context, 50f);
		layoutParams.height = WidgetDimens.scaleToScreen(this.context, 50f);
		iconContainer.addView(arrowView, layoutParams);
		iconContainer.addView(progressView, layoutParams);

		LinearLayout textContainer = new LinearLayout(context);
		titleView = new TextView(context);
		subtitleView = new TextView(context);

		textContainer.setOrientation(LinearLayout.VERTICAL);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		WidgetDimens.setScaledPadding(textContainer, 0, 0, 0, 0);

		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textContainer.addView(titleView, textLayoutParams);
		textContainer.addView(subtitleView, textLayoutParams);

		titleView.setTextColor(getResources().getColor(R.color.sdk_font_color_grey));
		subtitleView.setTextColor(getResources().getColor(R.color.sdk_font_color_grey));
		WidgetDimens.setScaledTextSize(titleView, 28f);
		WidgetDimens.setScaledTextSize(subtitleView, 27f);

		// Only the title is visible at first; the subtitle takes no space until it is made
		// visible.
		subtitleView.setVisibility(View.GONE);

		// These params are shared by the icon frame and the text column, so both get the centered
		// gravity and the 10-unit right margin.
		LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsWW.gravity = Gravity.CENTER;
		layoutParamsWW.rightMargin = WidgetDimens.scaleToScreen(this.context, 10f);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(iconContainer, layoutParamsWW);
		layout.addView(textContainer, layoutParamsWW);
		
		// Bottom gravity keeps the content against the header's lower edge, the part that appears
		// first when the header is pulled down into view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		container.addView(layout, params);

		addView(container, params);

		// Measured before the animations are built, since only the view tree affects the height;
		// this gives the natural height before the header is laid out.
		WidgetDimens.measureView(this);
		headerHeight = getMeasuredHeight();

		// Both rotations pivot on the arrow's center and last 180 ms; the up flip turns 0 to -180
		// and the down flip turns -180 back to 0, so each starts where the other ends. Fill-after
		// keeps the arrow at its final angle once an animation stops.
		flipUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setDuration(180);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setDuration(180);
		flipDownAnimation.setFillAfter(true);
		setState(STATE_NORMAL);

	}

}

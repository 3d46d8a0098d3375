/*
 * Scales design dimensions to the current screen using a 720x1080 reference and the smaller of the
 * two ratios, and adds helpers for padding, text size and measuring a view before layout. scaleToScreen
 * ignores screen density and uses only the pixel size of the display; on a 1080x1920 screen the
 * ratios are 1.5 and about 1.78, so 10 becomes round(15.5), which is 16.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvefen.sdk.util.AppUtils;

public class WidgetDimens {

	/**
	 * 以 720x1080 为基准，按宽高中较小的比例缩放尺寸
	 */
	public static int scaleValue(int screenWidth, int screenHeight, float originDimen) {
		// Zero is returned early because the +0.5 below would otherwise turn a zero padding into 1
		// pixel.
		if (originDimen == 0) {
			return 0;
		}
		float fscale = 1F;
		float widthScale = screenWidth / 720f;
		float heightScale = screenHeight / 1080f;
		try {
			fscale = Math.min(widthScale, heightScale);
		} catch (Exception e) {
		}
		return Math.round(fscale * originDimen + 0.5F);
	}

	/**
	 * 根据手机的分辨率缩放尺寸，返回像素值
	 */
	public static int scaleToScreen(Context context, float value) {
		DisplayMetrics dm = AppUtils.getDisplayMetrics(context);
		return scaleValue(dm.widthPixels, dm.heightPixels, value);
	}
    
    
    /**
     * 在布局之前测量 View，之后可通过 getMeasuredHeight() 读取测量结果
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a zero parent spec, a positive width becomes an exact spec, while MATCH_PARENT and
        // WRAP_CONTENT become unspecified, so the view reports its natural width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);//getChildMeasureSpec属于ViewGroup类中的，是平时重写onMeasure()时调用的主要方法之一
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is measured exactly; any other value lets the view report its natural
        // height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    public static void setScaledPadding(View view , int left , int top , int right , int bottom){
    	view.setPadding(scaleToScreen(view.getContext(), left), scaleToScreen(view.getContext(), top), scaleToScreen(view.getContext(), right), scaleToScreen(view.getContext(), bottom));
    }
    
    public static void setScaledTextSize(TextView view , float size){
    	// The size is given in raw pixels so the already scaled value is not scaled again by
    	// screen density.
    	view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(view.getContext(), size));
    }
}

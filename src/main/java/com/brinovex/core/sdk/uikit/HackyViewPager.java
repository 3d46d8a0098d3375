/*
 * ViewPager whose swiping can be switched off. While locked, both touch entry points return false
 * without reaching the pager's own handling.
 */
package com.brinovex.core.sdk.uikit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可锁定滑动的ViewPager：锁定时不响应滑动
 */
public class HackyViewPager extends ViewPager {
    /**
     * Defaults to false, so the pager swipes until setLocked(true) is called.
     */
    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when locked, super is never called, so the pager neither intercepts child
        // touches nor starts a drag; when unlocked, it behaves exactly as ViewPager does.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}

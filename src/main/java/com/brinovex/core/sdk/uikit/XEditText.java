/*
 * AppCompatEditText subclass that adds no behaviour and passes each constructor straight to the
 * parent.
 */
package com.brinovex.core.sdk.uikit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框
 */
public class XEditText extends AppCompatEditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the style-attribute constructor, so the view can also be built with a custom default
     * style.
     */
    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Wraps a Toolbar and controls the title, back view and left and right buttons that its layout is
 * expected to hold under fixed ids. Each setter looks up its view by id on every call, then shows
 * it and attaches the given icon, text or listener; a missing view is silently skipped. The hide
 * methods and reset act only on views that a setter or showBackButton has already looked up, so
 * hiding a button that was never set does nothing.
 */
package com.brinovex.core.sdk.uiframework.helper;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinovex.core.sdk.R;

/**
 * 工具条帮助类
 */

public class ToolbarHelper{
    protected Toolbar toolbar=null;
    protected View backView=null;
    protected ImageButton leftImageButton=null;
    protected ImageButton rightImageButton=null;
    protected TextView secondaryTextView=null;
    protected TextView rightTextView=null;

    protected TextView titleView=null;

    public ToolbarHelper(Toolbar toolbar){
        this.toolbar = toolbar;
        // A null toolbar is rejected at once, so toolbar is never null afterwards and show and
        // setRightButton can use it without checks.
        if( this.toolbar ==null){
            throw new IllegalStateException("Layout file is required to include a Toolbar with id: toolbar");
        }
        // The title view may be absent; setTitle and hideTitle then do nothing, though
        // BaseToolbarActivity.initToolbar rejects that case.
        titleView = (TextView)this.toolbar.findViewById(R.id.toolbar_title);
    }

    //开启返回按键
    public void enableBackButton(final Activity activity){
        if( this.toolbar !=null){
            backView = toolbar.findViewById(R.id.toolbar_back);
        }
        if(backView!=null){
            backView.setVisibility(View.VISIBLE);
            // Pressing the back view runs the activity's own back handling, so it behaves like the
            // system back key.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    //设置透明背景
    public void setTransparentBackground(){
        if(this.toolbar!=null){
            this.toolbar.setBackgroundResource(R.color.transparent);
        }
    }

    //获取Toolbar
    public Toolbar getToolbar(){
        return toolbar;
    }

    //获取标题
    public TextView getTitleView(){
        return titleView;
    }

    //设置左侧图标按键
    public void setLeftImageButton(@DrawableRes int iconId, View.OnClickListener listener){
        if (this.toolbar!= null){
            leftImageButton = (ImageButton)this.toolbar.findViewById(R.id.toolbar_left_image_btn);
        }
        if (leftImageButton!=null){
            leftImageButton.setImageResource(iconId);
            leftImageButton.setVisibility(View.VISIBLE);
            leftImageButton.setOnClickListener(listener);
        }
    }

    //设置右侧按键
    public void setRightImageButton(@DrawableRes int iconId, View.OnClickListener listener){     if (this.toolbar!= null){            rightImageButton = (ImageButton)this.toolbar.findViewById(R.id.toolbar_right_image_btn);        }
        // If the layout has no view with this id, the lookup leaves rightImageButton null and
        // nothing is shown.
        if (rightImageButton!=null){            rightImageButton.setImageResource(iconId);
            rightImageButton.setVisibility(View.VISIBLE);            rightImageButton.setOnClickListener(listener);
        }
    }

    //设置右侧文本按键
    public void setRightTextButton(@StringRes int resId, View.OnClickListener listener){
        if (this.toolbar!= null){
            rightTextView = (TextView)this.toolbar.findViewById(R.id.toolbar_right_text_btn);
        }
        if (rightTextView!=null){
            rightTextView.setText(resId);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(listener);
        }
    }

    //隐藏标题
    public void hideTitle(){
        if(titleView!=null){
            titleView.setVisibility(View.GONE);
        }
    }

    //设置标题
    public void setTitle(CharSequence title){
        if (titleView!=null){
            titleView.setText(title);
        }
    }

    //隐藏左侧按键
    public void hideLeftImageButton(){
        if (leftImageButton!=null){
            leftImageButton.setVisibility(View.GONE);
        }
    }

    //隐藏右侧按键
    public void hideRightImageButton(){
        if (rightImageButton!=null){
            rightImageButton.setVisibility(View.GONE);
        }
    }

    //显示返回按键
    public void showBackButton(){
        if( this.toolbar !=null){
            // Unlike enableBackButton, this only makes the view visible and sets no click
            // listener.
            backView = toolbar.findViewById(R.id.toolbar_back);
        }
        if(backView!=null){
            backView.setVisibility(View.VISIBLE);
        }
    }

    //显示工具条
    public void show(){
        toolbar.setVisibility(View.VISIBLE);
    }

    //复位：隐藏返回及左右按键
    public void reset(){
        // backView is set only by enableBackButton or showBackButton, so before either is called
        // reset leaves the back view alone.
        if(backView!=null){
            backView.setVisibility(View.GONE);
        }
        hideLeftImageButton();
        hideRightButton();
    }

    //设置右侧按键：图片资源显示为图标按键，其余为文本按键
    public void setRightButton(int resId, View.OnClickListener listener){
        // The resource type name decides the kind of button: an id such as R.drawable.ic_add gives
        // "drawable" and an image button, while R.string.save gives "string" and a text button; an
        // unknown id makes getResourceTypeName throw.
        String type = toolbar.getResources().getResourceTypeName(resId);
        if ("drawable".equals(type) || "mipmap".equals(type)){
            setRightImageButton(resId, listener);
        }else{
            setRightTextButton(resId, listener);
        }
    }

    public void hideRightButton(){
        hideRightImageButton();
        if (rightTextView!=null){
            rightTextView.setVisibility(View.GONE);
        }
    }

}

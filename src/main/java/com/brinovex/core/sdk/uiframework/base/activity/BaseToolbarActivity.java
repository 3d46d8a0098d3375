/*
 * Base activity that, on creation, sets the layout given by getLayoutId, binds views with
 * ButterKnife, then runs initViews and initData in that order. A subclass that calls initToolbar
 * gets a ToolbarHelper for the view with id toolbar. Every title change, including the first one
 * sent from onPostCreate, is then copied into that helper's title view.
 */
package com.brinovex.core.sdk.uiframework.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.brinovex.core.sdk.R;
import com.brinovex.core.sdk.uiframework.helper.ToolbarHelper;

/**
 * 工具栏Activity基类
 */

public abstract class BaseToolbarActivity extends SuperBaseActivity {
  private ToolbarHelper toolbarHelper;

  /**
   * 获取工具栏帮助类
   * @return
   */
  public ToolbarHelper getToolbarHelper() {
    return toolbarHelper;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A layout id of 0 skips setContentView, so no ButterKnife binding happens here and the
    // subclass must set its own content.
    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
    }
    initViews();
    initData();
  }

  @Override public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    // 注解绑定默认视图
    ButterKnife.bind(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The title reaches the toolbar only if initToolbar ran before this point, since
    // onTitleChanged ignores a null helper.
    if (!isChild()) {
      //第一创建时设置标题
      onTitleChanged(getTitle(), getTitleColor());
    }
  }

  //标题改变
  @Override protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    if (toolbarHelper != null) {
      toolbarHelper.setTitle(title);
    }
  }

  //初始化工具栏
  public void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbarHelper = new ToolbarHelper(toolbar);
      if (toolbarHelper.getToolbar() != null) {
        setSupportActionBar(toolbarHelper.getToolbar());
      }
      if (toolbarHelper.getTitleView() == null) {
        throw new IllegalStateException(
            "Layout file is required to include a TextView with id: toolbar_title");
      }
    }
  }

  protected void initViews() {
  }

  protected void initData() {
  }

  protected abstract int getLayoutId();
}

package com.brinovex.core.sdk.uiframework.base.mvp.view;

/**
 * 基础视图
 */
public interface BaseView extends MvpView {
}

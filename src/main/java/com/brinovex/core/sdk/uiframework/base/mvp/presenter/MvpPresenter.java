package com.brinovex.core.sdk.uiframework.base.mvp.presenter;

/**
 * MVP Presenter
 */
public interface MvpPresenter<V> extends IMvpPresenter<V> {
}

/*
 * Contract for binding a presenter to a view and releasing it.
 */
package com.brinovex.core.sdk.uiframework.base.mvp.presenter;

/**
 * MVP Presenter接口
 */
public interface IMvpPresenter<V> {
    void attachView(V view);

    void detachView();
}

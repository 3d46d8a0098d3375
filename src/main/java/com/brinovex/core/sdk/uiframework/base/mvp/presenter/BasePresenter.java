/*
 * Holds the one view attached to the presenter, and clears it on detach.
 */
package com.brinovex.core.sdk.uiframework.base.mvp.presenter;

/**
 * Presenter基类
 */
public class BasePresenter<V> implements MvpPresenter<V> {
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        // False before attachView and after detachView, so asynchronous results can check this
        // before touching getView.
        return view != null;
    }
}

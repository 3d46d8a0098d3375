/*
 * Activity base for MVP screens that owns one presenter for the activity's lifetime. The presenter
 * is created and given this activity as its view in onCreate, and it is detached in onDestroy. The
 * loading hooks are no-ops, and errors and messages become short toasts.
 */
package com.brinovex.core.sdk.uiframework.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brinovex.core.sdk.uiframework.base.activity.BaseToolbarActivity;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.IMvpPresenter;
import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;
import com.brinovex.core.sdk.util.ToastUtils;

/**
 * MVP Activity基类
 */
public abstract class MvpActivity<V extends MvpView, P extends IMvpPresenter<V>> extends BaseToolbarActivity
        implements MvpView {
    protected P presenter;

    /**
     * Called once per onCreate, and must not return null, since attachView is invoked on the
     * result right away.
     */
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter exists before super.onCreate runs initViews and initData.
        presenter = createPresenter();
        // The cast is unchecked, so nothing at compile time ties this activity to V; the
        // subclass's type arguments carry that.
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter keeps its view reference through the whole
        // base teardown.
        presenter.detachView();
    }

    /**
     * Empty by default; subclasses override it to show progress.
     */
    @Override public void showLoading() {
    }

    @Override public void hideLoading() {
    }

    /**
     * Errors and plain messages are shown the same way, as a short toast.
     */
    @Override public void showError(String message) {
        ToastUtils.show(message);
    }

    @Override public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override public Context getContext() {
        // The activity is its own Context.
        return this;
    }
}

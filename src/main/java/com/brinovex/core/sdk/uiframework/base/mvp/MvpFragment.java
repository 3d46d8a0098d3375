/*
 * Fragment counterpart of the MVP activity base, and it follows the same order. It creates the
 * presenter and attaches this fragment as its view before super.onCreate, and detaches it after
 * super.onDestroy. getContext is not overridden here, so Fragment's own getContext meets the
 * MvpView contract and returns null while the fragment is detached.
 */
package com.brinovex.core.sdk.uiframework.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brinovex.core.sdk.uiframework.base.fragment.BaseToolbarFragment;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.IMvpPresenter;
import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;
import com.brinovex.core.sdk.util.ToastUtils;

/**
 * MVP Fragment基类
 */
public abstract class MvpFragment<V extends MvpView, P extends IMvpPresenter<V>> extends BaseToolbarFragment
        implements MvpView {
    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, so anything the base fragment's onCreate reaches can
        // already use the presenter.
        presenter = createPresenter();
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached only after the base class has finished its own destroy work.
        presenter.detachView();
    }

    /**
     * No-op defaults, for subclasses to override.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        // Shown as a short toast through the shared helper.
        ToastUtils.show(message);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }
}

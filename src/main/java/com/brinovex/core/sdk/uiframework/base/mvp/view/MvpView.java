/*
 * Operations a presenter may call on its view, plus the view's Context.
 */
package com.brinovex.core.sdk.uiframework.base.mvp.view;

import android.content.Context;

/**
 * MVP视图
 */
public interface MvpView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void showMessage(String message);

    Context getContext();
}

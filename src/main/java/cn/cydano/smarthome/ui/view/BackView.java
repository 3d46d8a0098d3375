package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told when an add has succeeded.
 */
public interface BackView extends MvpView {
    void onAddSuccess();
}

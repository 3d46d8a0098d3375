package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * Panel view with the same start, stop and retry actions.
 */
public interface ControlPanelView extends MvpView {
    void onStart();

    void onStop();

    void onRetry();
}

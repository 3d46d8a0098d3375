package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that reacts to start, stop and retry actions.
 */
public interface ControlView extends MvpView {
    void onStart();

    void onStop();

    void onRetry();
}

package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that handles a back action.
 */
public interface BackView extends MvpView {
    void onBack();
}

package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told when an update has succeeded.
 */
public interface ReloadView extends MvpView {
    void onUpdateSuccess();
}

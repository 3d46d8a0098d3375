package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that reloads when asked to.
 */
public interface ReloadView extends MvpView {
    void onReload();
}

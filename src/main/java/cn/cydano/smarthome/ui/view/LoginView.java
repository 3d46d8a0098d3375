package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that reloads its content when asked to.
 */
public interface RefreshableView extends MvpView {
    void onRefresh();
}

package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that can be told to redraw itself.
 */
public interface RefreshView extends MvpView {
    void refresh();
}

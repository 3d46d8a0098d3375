package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * Panel view with the same delete, share and rename results.
 */
public interface ControlPanelView extends MvpView {
    void onDeleteSuccess();

    void onShareSuccess();

    void onRenameSuccess();
}

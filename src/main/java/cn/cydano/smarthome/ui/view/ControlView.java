package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that reacts to delete, share and rename results.
 */
public interface ControlView extends MvpView {
    void onDeleteSuccess();

    void onShareSuccess();

    void onRenameSuccess();
}

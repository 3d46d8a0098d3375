/*
 * View contract for showing a message text and hiding a loading indicator.
 */
package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

public interface MessageView extends MvpView {

    void showMessage(String message);

    void hideLoading();
}

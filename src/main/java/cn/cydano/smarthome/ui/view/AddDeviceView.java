package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that shows one integer value.
 */
public interface ValueView extends MvpView {
    void setValue(int value);
}

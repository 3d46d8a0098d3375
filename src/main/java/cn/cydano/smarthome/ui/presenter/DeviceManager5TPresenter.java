package cn.cydano.smarthome.ui.presenter;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

/** UI presenter. */
public class DeviceManager5TPresenter extends BasePresenter<Object> {
}

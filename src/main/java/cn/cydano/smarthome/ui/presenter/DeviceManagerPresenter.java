package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.ui.view.BaseView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

/** UI presenter. */
public class DeviceManagerPresenter extends BasePresenter<BaseView> {
}

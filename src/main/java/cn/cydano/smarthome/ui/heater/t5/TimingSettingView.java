package cn.cydano.smarthome.ui.heater.t5;

import com.brinovex.core.sdk.uiframework.base.mvp.view.BaseView;

/**
 * Callbacks the presenter triggers from device events on the main thread.
 */
public interface TimingSettingView extends BaseView {

	void onSuccess();
	void onRetry();
	void refreshView();
}

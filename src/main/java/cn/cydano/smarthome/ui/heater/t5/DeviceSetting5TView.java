/*
 * Callbacks the presenter calls when a delete, share or rename succeeds.
 */
package cn.cydano.smarthome.ui.heater.t5;

import com.brinovex.core.sdk.uiframework.base.mvp.view.BaseView;

public interface DeviceSetting5TView extends BaseView {

	void onDeleteSuccess();
	void onShareSuccess();
	void onRenameSuccess();
}

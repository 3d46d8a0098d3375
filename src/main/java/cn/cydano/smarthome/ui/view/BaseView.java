/*
 * Adds no methods to MvpView and serves as a plain view type.
 */
package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

public interface BaseView extends MvpView {
}

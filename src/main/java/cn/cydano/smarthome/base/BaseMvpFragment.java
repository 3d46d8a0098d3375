/*
 * Empty MVP fragment base whose presenter is bound to MvpPresenter<V>; unlike the other bases here
 * it adds no route injection or page tracking.
 */
package cn.cydano.smarthome.base;

import com.brinovex.core.sdk.uiframework.base.mvp.MvpFragment;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.MvpPresenter;

public abstract class BaseMvpFragment<V extends com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
}

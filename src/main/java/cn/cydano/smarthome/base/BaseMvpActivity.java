/*
 * MVP counterpart of the toolbar base activity, binding a view type V to a presenter P built on
 * BasePresenter<V>. It keeps the same lifecycle hooks: ARouter injection before super.onCreate,
 * ImmersionBar set up after it and destroyed on teardown, and Umeng session and page reporting on
 * each resume and pause.
 */
package cn.cydano.smarthome.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.MvpActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseMvpActivity<V extends com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView, P extends com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter<V>> extends MvpActivity<V, P> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Route fields are injected before the screen's own initViews and initData run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The status bar is released only after super.onDestroy, mirroring its set-up after
        // super.onCreate.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 页面访问统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // 页面访问统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}

/*
 * Shared base for toolbar activities. It injects ARouter route fields before super.onCreate and
 * sets up the ImmersionBar status bar after it, then releases that bar in onDestroy. On each
 * resume and pause it reports the Umeng session and a page start or end, keyed by the concrete
 * subclass's simple name.
 */
package cn.cydano.smarthome.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.activity.BaseToolbarActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BaseToolbarActivity {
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

        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session call and the page call are paired with onPause below, and both page calls
        // use the same class-name key, so every visit gets a matched start and end.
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

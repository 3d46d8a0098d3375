/*
 * Base for toolbar fragments that injects ARouter route fields once the views are set up. It also
 * reports an Umeng page start or end on every visibility change the framework reports, keyed by
 * the subclass name.
 */
package cn.cydano.smarthome.base;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.fragment.BaseToolbarFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends BaseToolbarFragment {

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews, so code inside that super call cannot rely on injected
        // fields yet.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, boolean isInitView) {
        super.onVisibilityChanged(isVisible, isInitView);
        if (isVisible) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }
}

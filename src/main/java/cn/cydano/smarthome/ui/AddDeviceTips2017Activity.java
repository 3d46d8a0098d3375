/*
 * Shows setup tips and forwards to the add-device screen with linkType 1. That is the flow that
 * uses the phone's connected Wi-Fi and the system settings.
 */
package cn.cydano.smarthome.ui;

import android.view.View;

import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/device_add_tips_2017")
public class AddDeviceTips2017Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_tips_2017;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_device_add);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();
    }

    @OnClick(R.id.add_device_tips_next)
    public void next(View view) {
        // finish runs in onArrival, after ARouter has started the target screen, so going back
        // from the add-device screen skips this tips page. If navigation does not arrive, this
        // screen stays open.
        ARouter.getInstance().build("/ui/device_add")
                .withInt("linkType", 1)
                .navigation(this, new NavCallback() {

                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }
}

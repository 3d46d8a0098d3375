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

/**
 * Tips before adding a 3T heater; the Pro, "more"/5T and airer tips routes are subclasses of it.
 */
@Route(path = "/ui/device_add_tips")
public class AddDeviceTipsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_tips;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_device_add);
        getToolbarHelper().attach(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();
    }

    @OnClick(R.id.add_device_tips_next)
    public void next(View view) {
        // linkType 2 selects the Wi-Fi list flow in AddDeviceActivity.
        ARouter.getInstance().build("/ui/device_add")
                .withInt("linkType", 2)
                .navigation(this, new NavCallback() {

                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }
}

package cn.cydano.smarthome.ui;

import android.view.View;

import cn.cydano.smarthome.R;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Tips before adding a 3T heater; the Pro, "more"/5T and airer tips routes are subclasses of it.
 */
@Route(path = "/ui/device_add_tips")
public class AddDeviceTipsActivity extends AddDeviceTips2017Activity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_tips;
    }

    @Override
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

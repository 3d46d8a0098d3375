/*
 * Device-type picker screen. Each tile opens, through ARouter, a setup tips screen, and this
 * screen stays on the back stack because no handler calls finish. The 5t and "more" tiles use the
 * same route. The early heater tile opens the 2017 tips, which continues to the add-device screen
 * with linkType 1.
 */
package cn.cydano.smarthome.ui;

import android.view.View;

import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/device_add_list")
public class AddDeviceListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_add_list;
    }

    /**
     * Sets the title and back button, and applies the primary color to both the toolbar and the
     * status and navigation bars.
     */
    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_device_add_list);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();
    }

    @OnClick(R.id.device_airer_early)
    public void airerAdd(View view) {
        ARouter.getInstance().build("/ui/airer/device_add_airer_tips").navigation();
    }

    @OnClick(R.id.device_heater_more)
    public void moreAdd(View view) {
        ARouter.getInstance().build("/ui/device_add_tips_more").navigation();
    }

    @OnClick(R.id.device_heater_5t)
    public void t5Add(View view) {
        ARouter.getInstance().build("/ui/device_add_tips_more").navigation();
    }

    @OnClick(R.id.device_heater_3t)
    public void t3Add(View view) {
        ARouter.getInstance().build("/ui/device_add_tips").navigation();
    }

    @OnClick(R.id.device_heater_pro)
    public void proAdd(View view) {
        ARouter.getInstance().build("/ui/device_add_tips_pro").navigation();
    }

    @OnClick(R.id.device_heater_early)
    public void heaterEarlyAdd(View view) {
        ARouter.getInstance().build("/ui/device_add_tips_2017").navigation();
    }
}

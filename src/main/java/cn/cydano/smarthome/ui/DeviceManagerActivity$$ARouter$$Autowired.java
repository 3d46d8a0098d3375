/*
 * Copies the deviceIndex and currentTemperature intent extras into the matching
 * DeviceManagerActivity fields when inject receives the activity.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class DeviceManagerActivity$$ARouter$$Autowired implements ISyringe {
    private com.alibaba.android.arouter.facade.service.SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(com.alibaba.android.arouter.facade.service.SerializationService.class);
        DeviceManagerActivity targetActivity = (DeviceManagerActivity)target;
        targetActivity.deviceIndex = targetActivity.getIntent().getStringExtra("deviceIndex");
        // A missing extra leaves currentTemperature at 0 and deviceIndex null.
        targetActivity.currentTemperature = targetActivity.getIntent().getIntExtra("currentTemperature",0);
    }
}

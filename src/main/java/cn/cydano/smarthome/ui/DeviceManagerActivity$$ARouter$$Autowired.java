/*
 * Copies the deviceIndex and currentTemperature intent extras into the matching
 * DeviceManagerActivity fields when inject receives the activity.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.b.a;
import com.alibaba.android.arouter.facade.d.h;

public class DeviceManagerActivity$$ARouter$$Autowired implements h {
    private com.alibaba.android.arouter.facade.c.e serializationService;

    @Override
    public void inject(Object target) {
        serializationService = a.a().a(com.alibaba.android.arouter.facade.c.e.class);
        DeviceManagerActivity targetActivity = (DeviceManagerActivity)target;
        targetActivity.deviceIndex = targetActivity.getIntent().getStringExtra("deviceIndex");
        // A missing extra leaves currentTemperature at 0 and deviceIndex null.
        targetActivity.currentTemperature = targetActivity.getIntent().getIntExtra("currentTemperature",0);
    }
}

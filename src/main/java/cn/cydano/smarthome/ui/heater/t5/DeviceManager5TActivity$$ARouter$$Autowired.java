/*
 * Copies the "deviceIndex" string extra and the "currentTemperature" int extra from the launching
 * intent into the activity's fields.
 */
package cn.cydano.smarthome.ui.heater.t5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceManager5TActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DeviceManager5TActivity substitute = (DeviceManager5TActivity)target;
        substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
        // A missing extra gives 0, which refreshDisplay then shows as 0℃.
        substitute.currentTemperature = substitute.getIntent().getIntExtra("currentTemperature", 0);
        
    }
}

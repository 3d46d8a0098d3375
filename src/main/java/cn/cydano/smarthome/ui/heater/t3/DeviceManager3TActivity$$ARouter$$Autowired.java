/*
 * Copies the two launch extras from the activity's intent into its fields. deviceIndex is read as
 * a string and is null when absent; currentTemperature is read as an int and falls back to 0.
 */
package cn.cydano.smarthome.ui.heater.t3;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class DeviceManager3TActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DeviceManager3TActivity substitute = (DeviceManager3TActivity)target;
        substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
        substitute.currentTemperature = substitute.getIntent().getIntExtra("currentTemperature", 0);
    }
}

/*
 * Copies the deviceIndex and currentTemperature extras from the launching intent into the
 * activity's fields. An absent deviceIndex leaves null and an absent currentTemperature leaves 0.
 */
package cn.cydano.smarthome.ui.airer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceManager2AActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // A target of any other type throws ClassCastException.
        DeviceManager2AActivity substitute = (DeviceManager2AActivity) target;
        substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
        substitute.currentTemperature = substitute.getIntent().getIntExtra("currentTemperature", 0);
    }
}

/*
 * Copies the deviceIndex and currentTemperature intent extras into the activity's fields. A
 * missing temperature becomes 0, and a missing index becomes null.
 */
package cn.cydano.smarthome.ui.heater.pro;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceManagerProActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceManagerProActivity substitute = (DeviceManagerProActivity)target;
    substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
    substitute.currentTemperature = substitute.getIntent().getIntExtra("currentTemperature", 0);
  }
}

/*
 * Fills DeviceSettingActivity.deviceIndex from the target's intent "deviceIndex" string extra
 * whenever inject is called; the target must be a DeviceSettingActivity, or the cast fails.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceSettingActivity substitute = (DeviceSettingActivity)target;
    substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
  }
}

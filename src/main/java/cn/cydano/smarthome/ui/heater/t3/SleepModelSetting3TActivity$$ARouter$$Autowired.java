/*
 * Copies the "deviceIndex" string extra from the launching intent into the sleep-mode activity
 * when ARouter injects it. The target must be that activity, or the cast throws.
 */
package cn.cydano.smarthome.ui.heater.t3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SleepModelSetting3TActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SleepModelSetting3TActivity substitute = (SleepModelSetting3TActivity)target;
    substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
  }
}

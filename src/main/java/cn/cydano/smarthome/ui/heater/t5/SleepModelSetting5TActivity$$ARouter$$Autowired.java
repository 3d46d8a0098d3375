/*
 * Copies the "deviceIndex" string extra of the launching Intent into SleepModelSetting5TActivity's
 * deviceIndex field when ARouter injection runs, leaving it null if the extra is missing.
 */
package cn.cydano.smarthome.ui.heater.t5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SleepModelSetting5TActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SleepModelSetting5TActivity substitute = (SleepModelSetting5TActivity)target;
    substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
  }
}

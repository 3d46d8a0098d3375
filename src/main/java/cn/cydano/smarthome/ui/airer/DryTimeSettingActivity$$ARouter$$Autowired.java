/*
 * Copies the "deviceIndex" string extra from the target's launching intent into its deviceIndex
 * field; the target must be a DryTimeSettingActivity or the cast throws.
 */
package cn.cydano.smarthome.ui.airer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DryTimeSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DryTimeSettingActivity t = (DryTimeSettingActivity)target;
    t.deviceIndex = t.getIntent().getStringExtra("deviceIndex");
  }
}

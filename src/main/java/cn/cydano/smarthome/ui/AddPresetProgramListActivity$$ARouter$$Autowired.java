/*
 * Copies the "deviceIndex" string and the "oldPresetPosition" int from the launching intent into
 * fields of the list activity when it is injected.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddPresetProgramListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddPresetProgramListActivity substitute = (AddPresetProgramListActivity)target;
    substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
    // A missing extra yields 0, so the first timing slot is the one edited.
    substitute.oldPresetPosition = substitute.getIntent().getIntExtra("oldPresetPosition", 0);
  }
}

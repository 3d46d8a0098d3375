/*
 * ARouter calls inject with the activity as target, and it copies the "deviceIndex" string extra
 * of the launching intent into the activity's field.
 */
package cn.cydano.smarthome.ui.heater.t5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TimingSetting5TActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target of any other type throws ClassCastException here.
    TimingSetting5TActivity substitute = (TimingSetting5TActivity)target;
    // A missing extra leaves the field null.
    substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
  }
}

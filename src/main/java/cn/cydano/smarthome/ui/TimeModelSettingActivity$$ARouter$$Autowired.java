/*
 * Copies the "deviceIndex" string extra of the target's launching intent into
 * TimeModelSettingActivity's deviceIndex field when inject is called. A target of any other class
 * makes the cast throw ClassCastException.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TimeModelSettingActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TimeModelSettingActivity substitute = (TimeModelSettingActivity) target;
        substitute.deviceIndex = substitute.getIntent().getStringExtra("deviceIndex");
    }
}

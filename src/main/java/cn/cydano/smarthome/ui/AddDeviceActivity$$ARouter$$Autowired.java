/*
 * Fills AddDeviceActivity's linkType from the launching intent's "linkType" int extra. When the
 * extra is absent the value is 0, so a caller that omits it gets the flow used for any value other
 * than 1.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddDeviceActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AddDeviceActivity substitute = (AddDeviceActivity) target;
        substitute.linkType = substitute.getIntent().getIntExtra("linkType", 0);
    }
}

/*
 * Copies the oldContent and roomId string extras from the activity's launching intent into its
 * fields; a missing extra leaves the field null, and RoomSettingActivity checks for null before
 * using either value.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoomSettingActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RoomSettingActivity substitute = (RoomSettingActivity)target;
        substitute.oldContent = substitute.getIntent().getStringExtra("oldContent");
        substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    }
}

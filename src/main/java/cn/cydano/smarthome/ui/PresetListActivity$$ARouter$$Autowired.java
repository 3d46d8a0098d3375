/*
 * Copies the launching intent's extras into a PresetListActivity when ARouter injects it:
 * deviceIndex as a string, modifyWhat and oldPresetPosition as ints.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PresetListActivity$$ARouter$$Autowired implements ISyringe
{

    private SerializationService serializationService;

    @Override
    public void inject(Object target)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PresetListActivity t = (PresetListActivity) target;
        t.deviceIndex = t.getIntent().getStringExtra("deviceIndex");
        // Absent int extras fall back to 0, which marks the first preset row.
        t.modifyWhat = t.getIntent().getIntExtra("modifyWhat", 0);
        t.oldPresetPosition = t.getIntent().getIntExtra("oldPresetPosition", 0);
    }
}

/*
 * Copies route extras into a ModifyInfoActivity. modifyWhat comes from the int extra of that name
 * and is 0 when absent. oldContent comes from the string extra and is null when absent.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModifyInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyInfoActivity substitute = (ModifyInfoActivity)target;
    substitute.modifyWhat = substitute.getIntent().getIntExtra("modifyWhat", 0);
    substitute.oldContent = substitute.getIntent().getStringExtra("oldContent");
  }
}

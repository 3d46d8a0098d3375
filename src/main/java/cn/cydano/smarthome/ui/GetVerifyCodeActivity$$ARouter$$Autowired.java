/*
 * Generated ARouter injector that copies the 'goWhere' int extra from the activity's intent into
 * nextPage, falling back to 0 when the extra is missing.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GetVerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GetVerifyCodeActivity substitute = (GetVerifyCodeActivity)target;
    substitute.nextPage = substitute.getIntent().getIntExtra("goWhere", 0);
  }
}

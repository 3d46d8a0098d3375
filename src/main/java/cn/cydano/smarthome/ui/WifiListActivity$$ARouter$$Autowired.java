/*
 * Fills WifiListActivity.selectedSsid from the launching intent's "oldContent" string extra when
 * inject receives that activity; the cast fails for any other target type.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class WifiListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WifiListActivity substitute = (WifiListActivity)target;
    substitute.selectedSsid = substitute.getIntent().getStringExtra("oldContent");
  }
}

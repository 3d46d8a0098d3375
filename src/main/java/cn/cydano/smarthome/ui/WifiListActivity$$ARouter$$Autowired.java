/*
 * Fills WifiListActivity.selectedSsid from the launching intent's "oldContent" string extra when
 * inject receives that activity; the cast fails for any other target type.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.b.a;
import com.alibaba.android.arouter.facade.c.e;
import com.alibaba.android.arouter.facade.d.h;

public class WifiListActivity$$ARouter$$Autowired implements h {
  private e serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a.a().a(e.class);
    WifiListActivity substitute = (WifiListActivity)target;
    substitute.selectedSsid = substitute.getIntent().getStringExtra("oldContent");
  }
}

/*
 * Fills WarrantyDetailActivity's warranty field from the Parcelable intent extra "oldContent" when
 * inject is called. A target of any other type fails the cast.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WarrantyDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WarrantyDetailActivity substitute = (WarrantyDetailActivity)target;
    substitute.warranty = substitute.getIntent().getParcelableExtra("oldContent");
  }
}

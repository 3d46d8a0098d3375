/*
 * Fills ConfirmPasswordActivity's @Autowired fields from its launching Intent, using the same
 * extra names the annotations declare.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfirmPasswordActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ConfirmPasswordActivity substitute = (ConfirmPasswordActivity)target;
        substitute.verifyCodeTicket = substitute.getIntent().getStringExtra("verifyCodeTicket");
        substitute.verifyCode = substitute.getIntent().getStringExtra("verifyCode");
        // If an extra is missing, goWhere falls back to 0, so none of the three flows in onConfirm
        // runs; the string fields become null.
        substitute.goWhere = substitute.getIntent().getIntExtra("goWhere", 0);
    }
}

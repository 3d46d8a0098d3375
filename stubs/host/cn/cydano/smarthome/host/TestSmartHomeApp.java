// The Application Robolectric creates for every test and run (application= in robolectric.properties).
package cn.cydano.smarthome.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

import com.talvefen.sdk.service.PushService;

import org.robolectric.Robolectric;

import cn.cydano.smarthome.SmartHomeApp;

/**
 * ARouter keeps static state (init flag, context, route tables) that outlives a test, as
 * Robolectric reuses one class loader for all tests: undo it before SmartHomeApp initialises
 * ARouter again with this test's Application. The stand-ins are started first, and the push
 * service is bound for real (Robolectric does not start bound services by itself).
 */
public class TestSmartHomeApp extends SmartHomeApp {
    @Override
    public void onCreate() {
        Hosts.start();
        Intent push = new Intent(this, PushService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, PushService.class),
                Robolectric.buildService(PushService.class, push).create().get().onBind(push));
        ARouter.openDebug(); // destroy() works in debug mode only
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notInitialisedYet) {
            // first application in this class loader
        }
        super.onCreate();
    }
}

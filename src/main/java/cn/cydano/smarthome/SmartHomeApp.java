/*
 * Runs once per process at startup: it stores the instance for getInstance, then sets up the app
 * context, toasts, logging, routing and finally the device manager.
 */
package cn.cydano.smarthome;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.util.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.talvefen.sdk.config.AppContext;

import cn.cydano.smarthome.device.DeviceManager;

/**
 * 描述: 应用入口，初始化路由、日志、应用上下文和设备SDK
 */
public class SmartHomeApp extends Application {

    private static SmartHomeApp instance;

    public static SmartHomeApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works during the setup below; before onCreate it returns null.
        instance = this;
        AppContext.init(this);
        ToastUtils.context = ToastUtils.appContext = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        ARouter.init(this);
        DeviceManager.getInstance().init();
    }
}

package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.AppRunner;

/** Steps the account tests share: a fresh start, the user page, toasts and strings. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** Test methods of one JVM share the device SDK: start each as a fresh install would, logged out. */
    static void loggedOut() {
        if (DeviceManager.getInstance().isLoggedIn()) DeviceManager.getInstance().logout();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Home -> user tab -> the user page's top row -> UserInfoActivity. */
    static Activity openUserInfo(AppRunner r) throws Exception {
        assertEquals(HomeActivity.class, r.current().getClass());
        r.click("home_tab_user");
        return r.click("user_info_top");
    }

    /** Logs in through the login screen already shown. */
    static Activity logInHere(AppRunner r, String mobile, String password) throws Exception {
        assertEquals(LoginActivity.class, r.current().getClass());
        r.type("login_phone_number", mobile);
        r.type("login_password", password);
        return r.click("login_confirm");
    }

    /** The model (URL) Glide was asked to load into the view, or null. */
    static Object glideModel(View view) throws Exception {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) request = view.getTag();
        if (request == null) return null;
        for (Class<?> type = request.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field model = type.getDeclaredField("model");
                model.setAccessible(true);
                return model.get(request);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}

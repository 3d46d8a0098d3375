/*
 * Same tips screen and next step as its parent, under another route.
 */
package cn.cydano.smarthome.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/device_add_tips_more")
public class AddDeviceTipsMoreActivity extends AddDeviceTipsActivity {
}

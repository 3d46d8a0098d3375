/*
 * The airer tips route, reusing the parent's layout and its next step unchanged.
 */
package cn.cydano.smarthome.ui.airer;

import cn.cydano.smarthome.ui.AddDeviceTipsActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/airer/device_add_airer_tips")
public class AddAirerTipsActivity extends AddDeviceTipsActivity {
}

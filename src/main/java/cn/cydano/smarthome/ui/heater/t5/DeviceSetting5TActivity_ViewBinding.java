/*
 * Binds DeviceSetting5TActivity's two SwitchButton fields and ten clickable views from the
 * inflated layout, with each click forwarding to the matching activity method, and unbind undoes
 * all of it. The constructor must run before the activity touches mVoiceSwitch or mDoorSwitch, and
 * unbind may run only once.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.kyleduo.switchbutton.SwitchButton;

public class DeviceSetting5TActivity_ViewBinding implements Unbinder {
    private DeviceSetting5TActivity target;

    private View deleteButton;
    private View shareButton;
    private View renameButton;
    private View sleepSetButton;
    private View timeSetButton;
    private View volumeSetButton;
    private View timeOnOffSetButton;
    private View defaultSetButton;
    private View environmentSetButton;
    private View screenSetButton;

    /**
     * Every lookup uses a required variant. A layout that lacks any of these ids, or a switch id
     * bound to another view type, therefore fails here rather than leaving a null field.
     */
    @UiThread
    public DeviceSetting5TActivity_ViewBinding(DeviceSetting5TActivity target, View source) {
        this.target = target;

        target.mVoiceSwitch = Utils.findRequiredViewAsType(source, R.id.device_setting_voice_switch, "field 'mVoiceSwitch'", SwitchButton.class);
        target.mDoorSwitch = Utils.findRequiredViewAsType(source, R.id.device_setting_door_switch, "field 'mDoorSwitch'", SwitchButton.class);
        View view;
        view = Utils.findRequiredView(source, R.id.device_setting_delete, "method 'deleteDevice'");
        deleteButton = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap does not open two dialogs or two routes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor's target parameter, not the field.
                // Clearing the field in unbind therefore does not release the activity by itself;
                // removing the listeners does.
                target.deleteDevice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_device_share, "method 'shareDevice'");
        shareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareDevice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_device_rename, "method 'renameDevice'");
        renameButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.renameDevice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_sleep_set, "method 'sleepSet'");
        sleepSetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sleepSet(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_time_set, "method 'timeSet'");
        timeSetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.timeSet(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_volume_set, "method 'volumeSet'");
        volumeSetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.volumeSet(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_time_onoff_set, "method 'timeOnOffSet'");
        timeOnOffSetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.timeOnOffSet(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_default_set, "method 'defaultSet'");
        defaultSetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.defaultSet(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_environment_set, "method 'environmentSet'");
        environmentSetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.environmentSet(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_screen_set, "method 'screenSet'");
        screenSetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.screenSet(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSetting5TActivity target = this.target;
        // A second call throws instead of passing silently, because the first call clears the
        // field.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any access to the switches from the activity throws a NullPointerException.
        target.mVoiceSwitch = null;
        target.mDoorSwitch = null;

        deleteButton.setOnClickListener(null);
        deleteButton = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
        renameButton.setOnClickListener(null);
        renameButton = null;
        sleepSetButton.setOnClickListener(null);
        sleepSetButton = null;
        timeSetButton.setOnClickListener(null);
        timeSetButton = null;
        volumeSetButton.setOnClickListener(null);
        volumeSetButton = null;
        timeOnOffSetButton.setOnClickListener(null);
        timeOnOffSetButton = null;
        defaultSetButton.setOnClickListener(null);
        defaultSetButton = null;
        environmentSetButton.setOnClickListener(null);
        environmentSetButton = null;
        screenSetButton.setOnClickListener(null);
        screenSetButton = null;
    }
}

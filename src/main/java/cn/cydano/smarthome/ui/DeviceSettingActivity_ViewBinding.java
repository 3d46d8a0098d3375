/*
 * Wires DeviceSettingActivity's layout to its fields and click handlers. The constructor looks up
 * nine required views in the source view, stores the three row LinearLayouts into the activity's
 * fields, and attaches to each view a debouncing click listener that calls the matching handler.
 * Each view is also kept in its own field so unbind can detach that listener later. unbind may run
 * only once; it clears the activity's fields, then each listener, then the stored views.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DeviceSettingActivity target;

  /**
   * These nine view fields exist only so unbind can remove their listeners.
   */
  private View volumeSetView;
  private View environmentSetView;
  private View shellSetView;
  private View deleteView;
  private View shareView;
  private View renameView;
  private View sleepSetView;
  private View timeSetView;
  private View defaultSetView;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that failure message.
    view = Utils.findRequiredView(source, R.id.device_setting_volume_set, "field 'mVolumeLiner' and method 'volumeSet'");
    // One view serves as both the mVolumeLiner field and the volumeSet click target, so castView
    // checks that it is a LinearLayout.
    target.mVolumeLiner = Utils.castView(view, R.id.device_setting_volume_set, "field 'mVolumeLiner'", LinearLayout.class);
    volumeSetView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.volumeSet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_environment_set, "field 'mEnvironmentLiner' and method 'environmentSet'");
    target.mEnvironmentLiner = Utils.castView(view, R.id.device_setting_environment_set, "field 'mEnvironmentLiner'", LinearLayout.class);
    environmentSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.environmentSet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_shell_set, "field 'mShellLiner' and method 'shellSet'");
    target.mShellLiner = Utils.castView(view, R.id.device_setting_shell_set, "field 'mShellLiner'", LinearLayout.class);
    shellSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shellSet(p0);
      }
    });
    // The remaining six ids are click targets only; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.device_setting_delete, "method 'deleteDevice'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDevice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_device_share, "method 'shareDevice'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareDevice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_device_rename, "method 'renameDevice'");
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renameDevice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_sleep_set, "method 'sleepSet'");
    sleepSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sleepSet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_time_set, "method 'timeSet'");
    timeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeSet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_default_set, "method 'defaultSet'");
    defaultSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultSet(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise call methods on the view fields
    // already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's row fields are cleared first, so the activity holds no bound views once
    // unbinding finishes.
    target.mVolumeLiner = null;
    target.mEnvironmentLiner = null;
    target.mShellLiner = null;

    // Each listener is removed before its view reference is dropped, which breaks the
    // view-to-activity link held by the anonymous listener.
    volumeSetView.setOnClickListener(null);
    volumeSetView = null;
    environmentSetView.setOnClickListener(null);
    environmentSetView = null;
    shellSetView.setOnClickListener(null);
    shellSetView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    renameView.setOnClickListener(null);
    renameView = null;
    sleepSetView.setOnClickListener(null);
    sleepSetView = null;
    timeSetView.setOnClickListener(null);
    timeSetView = null;
    defaultSetView.setOnClickListener(null);
    defaultSetView = null;
  }
}

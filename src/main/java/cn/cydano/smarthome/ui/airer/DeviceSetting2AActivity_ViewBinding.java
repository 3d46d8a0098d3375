/*
 * Wires the six setting buttons of DeviceSetting2AActivity to its click methods and later detaches
 * them. The constructor looks up each view by id in the source layout, keeps it in a field and
 * installs a debouncing listener that forwards to the matching target method. unbind clears those
 * listeners and fields, so the activity stops receiving clicks.
 */
package cn.cydano.smarthome.ui.airer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class DeviceSetting2AActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private DeviceSetting2AActivity target;

  private View deleteView;

  private View shareView;

  private View renameView;

  private View timeSetView;

  private View defaultSetView;

  private View dryTimeView;

  @UiThread
  public DeviceSetting2AActivity_ViewBinding(final DeviceSetting2AActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, naming the method in its message, so
    // a missing button fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.device_setting_delete, "method 'deleteDevice'");
    deleteView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap calls deleteDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteDevice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_device_share, "method 'shareDevice'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareDevice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_device_rename, "method 'renameDevice'");
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.renameDevice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_time_set, "method 'timeSet'");
    timeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_default_set, "method 'defaultSet'");
    defaultSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.defaultSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_dry_time, "method 'dryTimeSet'");
    dryTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // dryTimeSet takes no argument, so the clicked view is not passed on.
        target.dryTimeSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    renameView.setOnClickListener(null);
    renameView = null;
    timeSetView.setOnClickListener(null);
    timeSetView = null;
    defaultSetView.setOnClickListener(null);
    defaultSetView = null;
    dryTimeView.setOnClickListener(null);
    dryTimeView = null;
  }
}

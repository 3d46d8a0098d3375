/*
 * Connects AddDeviceActivity to its layout. The constructor looks up the SSID and password fields
 * and the two buttons by id, stores them in the activity's fields, and routes button clicks to
 * scanBind and changeWifi. unbind undoes all of this once, clearing the fields and detaching the
 * listeners; a second call throws IllegalStateException.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.brinovex.core.sdk.uikit.XEditText;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind. unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private AddDeviceActivity target;

  /**
   * The two button views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View viewScan;

  private View viewChangeWifi;

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing or the view has the wrong type. A broken
    // layout therefore fails when binding rather than later with a null field.
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.add_device_wifi_ssid, "field 'mSSIDEdt'", XEditText.class);
    target.mPasswdEdt = Utils.findRequiredViewAsType(source, R.id.add_device_password, "field 'mPasswdEdt'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.add_device_scan, "field 'mScanBtn' and method 'scanBind'");
    target.mScanBtn = Utils.castView(view, R.id.add_device_scan, "field 'mScanBtn'", Button.class);
    viewScan = view;
    // The debouncing listener ignores a click that arrives before it re-enables itself, so a quick
    // double tap calls scanBind only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scanBind(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_device_change_wifi, "field 'mChangeBtn' and method 'changeWifi'");
    target.mChangeBtn = Utils.castView(view, R.id.add_device_change_wifi, "field 'mChangeBtn'", Button.class);
    viewChangeWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeWifi(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSSIDEdt = null;
    target.mPasswdEdt = null;
    target.mScanBtn = null;
    target.mChangeBtn = null;

    viewScan.setOnClickListener(null);
    viewScan = null;
    viewChangeWifi.setOnClickListener(null);
    viewChangeWifi = null;
  }
}

/*
 * Binds UserFragment's device count, nickname and avatar fields by id, and attaches debounced
 * click listeners to six rows, each calling one of the fragment's handler methods. Every clickable
 * row is kept in its own field because unbind has to remove its listener after nulling the
 * fragment's fields. The order of the lookups only decides which absent view is reported first.
 */
package cn.cydano.smarthome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  private View userInfoView;
  private View warrantyView;
  private View shareDeviceView;
  private View roomManageView;
  private View helpView;
  private View aboutUsView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    target.mDeviceCount = Utils.findRequiredViewAsType(source, R.id.user_info_top_user_device_count, "field 'mDeviceCount'", TextView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.user_info_top_user_name, "field 'mUserNameTxt'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_top_avatar, "field 'mAvatar'", ImageView.class);
    View view;
    // Rows are looked up without a type check because only setOnClickListener is needed. An id
    // that is not found throws, with the handler's method name in the message.
    view = Utils.findRequiredView(source, R.id.user_info_top, "method 'goUserInfo'");
    userInfoView = view;
    // The listener captures the final target parameter, not the field, so it keeps calling the
    // fragment until unbind removes it. The debouncing drops repeated taps that arrive while an
    // earlier click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goUserInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_warranty, "method 'warranty'");
    warrantyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.warranty(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_device_share, "method 'shareDevice'");
    shareDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareDevice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_room_manage, "method 'manageRoom'");
    roomManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manageRoom(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_help, "method 'help'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.help(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_about_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUs(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // The target field is the bound marker. Nulling it up front makes a second unbind throw rather
    // than touch fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceCount = null;
    target.mUserNameTxt = null;
    target.mAvatar = null;

    // Clearing each row's listener releases the fragment captured by its anonymous listener, and
    // the row field is then nulled as well.
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    warrantyView.setOnClickListener(null);
    warrantyView = null;
    shareDeviceView.setOnClickListener(null);
    shareDeviceView = null;
    roomManageView.setOnClickListener(null);
    roomManageView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}

/*
 * Binds UserInfoActivity to its layout. The avatar ImageView and name TextView are looked up and
 * assigned into the activity. Four clickable views are wired so that taps call logout,
 * resetPassword, modifyUserName and modifyUserAvatar. Each clickable view is kept in a field so
 * unbind can detach its listener and then drop it.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and the null check there makes any second unbind throw.
   */
  private UserInfoActivity target;

  private View resetPasswordView;

  private View logoutView;

  private View userNameContainer;

  private View userAvatarContainer;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here at bind time, naming the field in the
    // message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mUserNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_logout, "method 'logout'");
    logoutView = view;
    // Debounced, so a tap that arrives before the previous one is released is dropped and logout
    // is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_reset_password, "method 'resetPassword'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPassword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_user_name_container, "method 'modifyUserName'");
    userNameContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyUserName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_user_avatar_container, "method 'modifyUserAvatar'");
    userAvatarContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyUserAvatar(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Only the first unbind proceeds, since the next line clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserNameTxt = null;

    // Listeners are detached first because each one captures the activity as target, and a
    // listener left on a view would keep the activity reachable.
    logoutView.setOnClickListener(null);
    logoutView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    userNameContainer.setOnClickListener(null);
    userNameContainer = null;
    userAvatarContainer.setOnClickListener(null);
    userAvatarContainer = null;
  }
}

/*
 * Binds LoginActivity's views and click handlers from an inflated layout and later releases them.
 * The constructor looks up each required view by id, assigns the activity's fields, and attaches
 * debouncing click listeners that call doLogin, forgetPassword and goRegister. It keeps the three
 * clicked views so that unbind can detach their listeners. unbind clears the fields and listeners
 * once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View confirmView;

  private View forgetPasswordView;

  private View goRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing from the layout
    // or has another type. A layout change that breaks a binding therefore shows up here, at bind
    // time.
    target.mPhoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.login_phone_number, "field 'mPhoneNumberEdt'", XEditText.class);
    target.mPasswdEdt = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPasswdEdt'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.login_confirm, "field 'mConfirmButton' and method 'doLogin'");
    target.mConfirmButton = Utils.castView(view, R.id.login_confirm, "field 'mConfirmButton'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "method 'forgetPassword'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPassword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_go_register, "method 'goRegister'");
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRegister(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumberEdt = null;
    target.mPasswdEdt = null;
    target.mConfirmButton = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
  }
}

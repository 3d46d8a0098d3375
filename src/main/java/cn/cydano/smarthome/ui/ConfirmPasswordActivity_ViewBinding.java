/*
 * Connects ConfirmPasswordActivity's @BindView fields and its onConfirm handler to views in the
 * inflated layout, and undoes that wiring in unbind().
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.brinovex.core.sdk.uikit.XEditText;

public class ConfirmPasswordActivity_ViewBinding implements Unbinder {
  private ConfirmPasswordActivity target;

  /**
   * Kept so unbind() can remove the click listener after the target's field has been cleared.
   */
  private View confirmView;

  @UiThread
  public ConfirmPasswordActivity_ViewBinding(final ConfirmPasswordActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing id or a view of the wrong type throws during binding
    // rather than leaving a null field.
    target.mPasswdNewEdt = Utils.findRequiredViewAsType(source, R.id.confirm_password_new, "field 'mPasswdNewEdt'", XEditText.class);
    target.mPasswdNewConfirmEdt = Utils.findRequiredViewAsType(source, R.id.confirm_password_new_confirm, "field 'mPasswdNewConfirmEdt'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_password_confirm, "field 'mConfirmButton' and method 'onConfirm'");
    target.mConfirmButton = Utils.castView(view, R.id.confirm_password_confirm, "field 'mConfirmButton'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls onConfirm
    // once instead of sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirm(clickedView);
      }
    });
    target.mPasswordOldContainer = Utils.findRequiredViewAsType(source, R.id.password_old_container, "field 'mPasswordOldContainer'", LinearLayout.class);
    target.mPasswdOldEdt = Utils.findRequiredViewAsType(source, R.id.password_old, "field 'mPasswdOldEdt'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPasswordActivity target = this.target;
    // A second unbind() call fails here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views after unbinding; code that
    // touches them afterwards gets null.
    target.mPasswdNewEdt = null;
    target.mPasswdNewConfirmEdt = null;
    target.mConfirmButton = null;
    target.mPasswordOldContainer = null;
    target.mPasswdOldEdt = null;

    // Removing the listener breaks the button's link back to the activity through the anonymous
    // click handler.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

/*
 * Generated ButterKnife binding that finds the four views of GetVerifyCodeActivity in the source
 * view, assigns them to its fields, and sends clicks on the next and refetch buttons to onNext and
 * onGetAndRefetchCode. The two clickable views are also kept here so that unbind can detach their
 * listeners and drop every reference.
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

public class GetVerifyCodeActivity_ViewBinding implements Unbinder {
  private GetVerifyCodeActivity target;

  private View nextButtonView;

  private View refetchButtonView;

  @UiThread
  public GetVerifyCodeActivity_ViewBinding(final GetVerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the id is missing
    // from the layout. A changed id therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.get_verify_code_next, "field 'mNextButton' and method 'onNext'");
    target.mNextButton = Utils.castView(view, R.id.get_verify_code_next, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap does not run onNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNext(clicked);
      }
    });
    target.mCodeNumberEdt = Utils.findRequiredViewAsType(source, R.id.get_verify_code_number, "field 'mCodeNumberEdt'", XEditText.class);
    target.mPhoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.get_verify_code_phone_number, "field 'mPhoneNumberEdt'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code_refetch, "field 'mRefetchButotn' and method 'onGetAndRefetchCode'");
    target.mRefetchButotn = Utils.castView(view, R.id.get_verify_code_refetch, "field 'mRefetchButotn'", Button.class);
    refetchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetAndRefetchCode(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetVerifyCodeActivity target = this.target;
    // A second unbind call fails here, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mCodeNumberEdt = null;
    target.mPhoneNumberEdt = null;
    target.mRefetchButotn = null;

    // Removing the listeners releases the anonymous listeners, which hold the activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    refetchButtonView.setOnClickListener(null);
    refetchButtonView = null;
  }
}

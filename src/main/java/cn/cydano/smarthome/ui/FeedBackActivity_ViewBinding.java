/*
 * Binds FeedBackActivity's two XEditText fields from the source view, failing if either id is
 * missing or is not an XEditText; unbind sets them back to null.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.brinovex.core.sdk.uikit.XEditText;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'mTitleEdit'", XEditText.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mContentEdit'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleEdit = null;
    target.mContentEdit = null;
  }
}

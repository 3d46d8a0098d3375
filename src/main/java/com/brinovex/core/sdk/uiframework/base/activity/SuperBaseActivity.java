/*
 * Base activity that adds each instance to the shared ActivityStack on creation and removes it on
 * destruction. It also gives each instance an ActivityHandler whose messages are passed to
 * onHandleMessage on that activity.
 */
package com.brinovex.core.sdk.uiframework.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.brinovex.core.sdk.uiframework.helper.ActivityStack;

import java.lang.ref.WeakReference;

/**
 * 超级基类Activity
 */

public abstract class SuperBaseActivity extends AppCompatActivity {
  protected ActivityHandler handler = null;

  /**
   * Empty by default; subclasses override it to react to messages sent through handler.
   */
  protected void onHandleMessage(Message message) {
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().push(this);
    handler = new ActivityHandler(this);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ActivityStack.getInstance().remove(this);
  }

  /**
   * Holds the activity only weakly, so queued messages do not keep a destroyed activity in memory;
   * once it has been collected, its messages are dropped.
   */
  public static class ActivityHandler extends Handler {
    WeakReference<SuperBaseActivity> activityRef;

    public ActivityHandler(SuperBaseActivity activity) {
      this.activityRef = new WeakReference<SuperBaseActivity>(activity);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (this.activityRef != null) {
        SuperBaseActivity activity = this.activityRef.get();
        if (activity != null) {
          activity.onHandleMessage(msg);
        }
      }
    }
  }
}

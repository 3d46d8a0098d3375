/*
 * Wires the seven weekday rows of TimeModelSettingActivity to its layout. The constructor looks up
 * each day's TextView and assigns it into the activity's fields. It then attaches a click listener
 * to each day's container, which forwards the tapped view to the matching day method on the
 * activity. The container views are kept in fields only so that unbind can detach those listeners
 * later. The constructor runs once against an inflated layout, and unbind may run at most once
 * after it.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class TimeModelSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the binding was already released and a second
   * unbind throws.
   */
  private TimeModelSettingActivity target;

  /**
   * Each container field holds the clickable row found in the constructor, and only unbind reads
   * it again, to remove the row's listener.
   */
  private View mondayContainer;

  private View tuesdayContainer;

  private View wednesdayContainer;

  private View thursdayContainer;

  private View fridayContainer;

  private View saturdayContainer;

  private View sundayContainer;

  @UiThread
  public TimeModelSettingActivity_ViewBinding(final TimeModelSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from the
    // layout or the view is not a TextView. A layout change that drops or retypes a day row
    // therefore fails here at bind time rather than as a null later.
    target.mMondayContent = Utils.findRequiredViewAsType(source, R.id.time_model_setting_monday_content, "field 'mMondayContent'", TextView.class);
    target.mTuesdayContent = Utils.findRequiredViewAsType(source, R.id.time_model_setting_tuesday_content, "field 'mTuesdayContent'", TextView.class);
    target.mWednesdayContent = Utils.findRequiredViewAsType(source, R.id.time_model_setting_wednesday_content, "field 'mWednesdayContent'", TextView.class);
    target.mThursdayContent = Utils.findRequiredViewAsType(source, R.id.time_model_setting_thursday_content, "field 'mThursdayContent'", TextView.class);
    target.mFridayContent = Utils.findRequiredViewAsType(source, R.id.time_model_setting_friday_content, "field 'mFridayContent'", TextView.class);
    target.mSaturDayContent = Utils.findRequiredViewAsType(source, R.id.time_model_setting_saturday_content, "field 'mSaturDayContent'", TextView.class);
    target.mSundayContent = Utils.findRequiredViewAsType(source, R.id.time_model_setting_sunday_content, "field 'mSundayContent'", TextView.class);
    // The single local view is reused for every container, so each lookup is copied into its own
    // field before the next lookup overwrites the local.
    view = Utils.findRequiredView(source, R.id.time_model_setting_monday_container, "method 'monday'");
    mondayContainer = view;
    // The debouncing listener drops a click that arrives before the previous one has been released
    // on the main thread, so a quick double tap on the row calls monday once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.monday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_model_setting_tuesday_container, "method 'tuesday'");
    tuesdayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tuesday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_model_setting_wednesday_container, "method 'wednesday'");
    wednesdayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wednesday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_model_setting_thursday_container, "method 'thursday'");
    thursdayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.thursday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_model_setting_friday_container, "method 'friday'");
    fridayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.friday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_model_setting_saturday_container, "method 'saturday'");
    saturdayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saturday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_model_setting_sunday_container, "method 'sunday'");
    sundayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sunday(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeModelSettingActivity target = this.target;
    // Only the first call gets past this check, because the next line clears target; a repeated
    // unbind throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views of the released layout.
    target.mMondayContent = null;
    target.mTuesdayContent = null;
    target.mWednesdayContent = null;
    target.mThursdayContent = null;
    target.mFridayContent = null;
    target.mSaturDayContent = null;
    target.mSundayContent = null;

    // Listeners are removed before the fields are cleared. Each anonymous listener captures the
    // activity as target, so leaving it on a view would keep the activity reachable from that
    // view.
    mondayContainer.setOnClickListener(null);
    mondayContainer = null;
    tuesdayContainer.setOnClickListener(null);
    tuesdayContainer = null;
    wednesdayContainer.setOnClickListener(null);
    wednesdayContainer = null;
    thursdayContainer.setOnClickListener(null);
    thursdayContainer = null;
    fridayContainer.setOnClickListener(null);
    fridayContainer = null;
    saturdayContainer.setOnClickListener(null);
    saturdayContainer = null;
    sundayContainer.setOnClickListener(null);
    sundayContainer = null;
  }
}

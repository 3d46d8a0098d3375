/*
 * Binds a PresetListActivity to its view tree through ButterKnife. The constructor looks up the
 * nine check ImageViews and stores them in the activity's fields. It also looks up the nine row
 * containers and gives each a debounced click listener and a long-click listener that call the
 * activity's matching handlers. unbind undoes all of this and may run only once after
 * construction; a second call throws.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class PresetListActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private PresetListActivity target;

  /**
   * The container views are kept only so that unbind can remove the listeners attached to them.
   */
  private View oneContainer;

  private View twoContainer;

  private View threeContainer;

  private View fourContainer;

  private View fiveContainer;

  private View sixContainer;

  private View sevenContainer;

  private View eightContainer;

  private View nineContainer;

  /**
   * source is the root view searched for every id. Each required lookup fails when its id is
   * missing, and the quoted description names the field or handlers in that failure message.
   */
  @UiThread
  public PresetListActivity_ViewBinding(PresetListActivity target, View source) {
    this.target = target;

    target.mOneCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_one_check, "field 'mOneCheck'", ImageView.class);
    target.mTwoCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_two_check, "field 'mTwoCheck'", ImageView.class);
    target.mThreeCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_three_check, "field 'mThreeCheck'", ImageView.class);
    target.mFourCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_four_check, "field 'mFourCheck'", ImageView.class);
    target.mFiveCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_five_check, "field 'mFiveCheck'", ImageView.class);
    target.mSixCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_six_check, "field 'mSixCheck'", ImageView.class);
    target.mSevenCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_seven_check, "field 'mSevenCheck'", ImageView.class);
    target.mEightCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_eight_check, "field 'mEightCheck'", ImageView.class);
    target.mNineCheck = Utils.findRequiredViewAsType(source, R.id.preset_list_nine_check, "field 'mNineCheck'", ImageView.class);
    // One local variable is reused for each container in turn, while the matching field keeps that
    // container for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.preset_list_one_container, "method 'one' and method 'oneLong'");
    oneContainer = view;
    // ButterKnife's debouncing listener drops a tap that arrives too soon after the previous one,
    // so a quick double tap does not run selectPreset and its finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.one(v);
      }
    });
    // Returns the activity handler's boolean, which is always true here, so the press is consumed
    // and no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.oneLong(v);
      }
    });
    // The second and later rows repeat the same pairing; the mapping from row to zero-based index
    // lives in the activity's handlers, not here.
    view = Utils.findRequiredView(source, R.id.preset_list_two_container, "method 'two' and method 'twoLong'");
    twoContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.two(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.twoLong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_list_three_container, "method 'three' and method 'threeLong'");
    threeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.three(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.threeLong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_list_four_container, "method 'four' and method 'fourLong'");
    fourContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.four(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.fourLong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_list_five_container, "method 'five' and method 'fiveLong'");
    fiveContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.five(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.fiveLong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_list_six_container, "method 'six' and method 'sixLong'");
    sixContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.six(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.sixLong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_list_seven_container, "method 'seven' and method 'sevenLong'");
    sevenContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seven(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.sevenLong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_list_eight_container, "method 'eight' and method 'eightLong'");
    eightContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eight(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.eightLong(v);
      }
    });
    // The ninth container is the last to be bound; its handlers pass index 8.
    view = Utils.findRequiredView(source, R.id.preset_list_nine_container, "method 'nine' and method 'nineLong'");
    nineContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nine(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.nineLong(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetListActivity target = this.target;
    // A second unbind reaches this line with target already null and throws instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's check-view fields, so any later call to updateCheckMarks would hit null
    // views.
    target.mOneCheck = null;
    target.mTwoCheck = null;
    target.mThreeCheck = null;
    target.mFourCheck = null;
    target.mFiveCheck = null;
    target.mSixCheck = null;
    target.mSevenCheck = null;
    target.mEightCheck = null;
    target.mNineCheck = null;

    // Removing the listeners drops the containers' references to the listener objects, which hold
    // the activity; nulling the fields then releases the views themselves.
    oneContainer.setOnClickListener(null);
    oneContainer.setOnLongClickListener(null);
    oneContainer = null;
    twoContainer.setOnClickListener(null);
    twoContainer.setOnLongClickListener(null);
    twoContainer = null;
    threeContainer.setOnClickListener(null);
    threeContainer.setOnLongClickListener(null);
    threeContainer = null;
    fourContainer.setOnClickListener(null);
    fourContainer.setOnLongClickListener(null);
    fourContainer = null;
    fiveContainer.setOnClickListener(null);
    fiveContainer.setOnLongClickListener(null);
    fiveContainer = null;
    sixContainer.setOnClickListener(null);
    sixContainer.setOnLongClickListener(null);
    sixContainer = null;
    sevenContainer.setOnClickListener(null);
    sevenContainer.setOnLongClickListener(null);
    sevenContainer = null;
    eightContainer.setOnClickListener(null);
    eightContainer.setOnLongClickListener(null);
    eightContainer = null;
    nineContainer.setOnClickListener(null);
    nineContainer.setOnLongClickListener(null);
    nineContainer = null;
  }
}

/*
 * Connects the list activity's RecyclerView and "add new" text to their fields and routes taps on
 * that text to addNew. Unbind reverses this and may run only once.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class AddPresetProgramListActivity_ViewBinding implements Unbinder {
  private AddPresetProgramListActivity target;

  private View addNewView;

  @UiThread
  public AddPresetProgramListActivity_ViewBinding(final AddPresetProgramListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_preset_program_list, "field 'mRecyclerView'", RecyclerView.class);
    // One view serves both as the mAddNewText field and as the click source for addNew. Because of
    // this, the error message names both.
    view = Utils.findRequiredView(source, R.id.add_preset_program_list_add_new, "field 'mAddNewText' and method 'addNew'");
    target.mAddNewText = Utils.castView(view, R.id.add_preset_program_list_add_new, "field 'mAddNewText'", TextView.class);
    addNewView = view;
    // The debouncing listener drops a rapid second tap, so a double tap starts the editor only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addNew(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPresetProgramListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddNewText = null;

    // The stored view reference exists so its listener can be detached here; without this, the
    // listener would keep pointing at the activity.
    addNewView.setOnClickListener(null);
    addNewView = null;
  }
}

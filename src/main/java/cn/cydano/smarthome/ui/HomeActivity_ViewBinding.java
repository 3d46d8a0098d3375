/*
 * Connects HomeActivity's annotated fields and click handlers to the views of its inflated layout.
 * The constructor looks up each required view by id and assigns it to the activity's field. For
 * the three clickable drawer entries it also installs a debouncing listener that calls the
 * matching handler. unbind reverses this by clearing the fields and listeners, and it may run only
 * once.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.brinovex.core.sdk.uikit.HackyViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private HomeActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners. The header and
   * room-manage views have no activity field of their own.
   */
  private View viewMenuTop;

  private View viewMyDevice;

  private View viewRoomManage;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // If a view is missing or has another type, the lookup fails with the quoted description, so a
    // layout mismatch shows up at bind time.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.home_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.home_tab_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'mViewPager'", HackyViewPager.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'mContent'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.navigation_menu_top_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.navigation_menu_top_user_name, "field 'mUserNameTxt'", TextView.class);
    target.mDeviceCount = Utils.findRequiredViewAsType(source, R.id.navigation_menu_top_user_device_count, "field 'mDeviceCount'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.navigation_menu_my_device, "field 'mMyDevice' and method 'OnMenuMyDeviceClicked'");
    target.mMyDevice = Utils.castView(view, R.id.navigation_menu_my_device, "field 'mMyDevice'", TextView.class);
    viewMyDevice = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMenuMyDeviceClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.navigation_menu_my_room_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.navigation_menu_top, "method 'OnMenuTopUserClicked'");
    viewMenuTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMenuTopUserClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_menu_room_manage, "method 'OnMenuRoomManagerClicked'");
    viewRoomManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMenuRoomManagerClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mRadioGroup = null;
    target.mViewPager = null;
    target.mContent = null;
    target.mAvatar = null;
    target.mUserNameTxt = null;
    target.mDeviceCount = null;
    target.mMyDevice = null;
    target.mRecyclerView = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the activity.
    viewMyDevice.setOnClickListener(null);
    viewMyDevice = null;
    viewMenuTop.setOnClickListener(null);
    viewMenuTop = null;
    viewRoomManage.setOnClickListener(null);
    viewRoomManage = null;
  }
}

/*
 * Builds the home screen, which has a two-page pager (device page and user page) switched by a
 * radio group, a side drawer, and toolbar buttons that change with the page. The drawer shows the
 * user's name, avatar, stored device count and a room list. initData logs in with the stored
 * credentials, saves the token, then fetches rooms into the drawer adapter; it also starts the
 * device manager and runs an update check. Every tab change goes through selectTab, which moves
 * the pager and recolours the content, toolbar and drawer entries. For the device page it also
 * posts a StringHolder over EventBus with the selected room id, or null for all devices. EventBus
 * registration in onCreate pairs with unregistering in onDestroy; a RoomListChanged event
 * refetches the rooms, and the back key ends the whole process.
 */
package cn.cydano.smarthome.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.response.RoomResponse;
import cn.cydano.smarthome.data.model.api.response.TokenResponse;
import cn.cydano.smarthome.data.model.api.response.VersionResponse;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.event.RoomListChanged;
import cn.cydano.smarthome.event.UserInfoChanged;
import cn.cydano.smarthome.event.StringHolder;
import cn.cydano.smarthome.ui.fragment.MyDeviceFragment;
import cn.cydano.smarthome.ui.fragment.UserFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.uiframework.helper.ActivityStack;
import com.brinovex.core.sdk.uikit.HackyViewPager;
import com.brinovex.core.sdk.util.AppUtils;
import com.brinovex.core.sdk.util.DensityUtils;
import com.brinovex.core.sdk.util.PreferenceUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;

import ezy.boost.update.IUpdatePrompter;
import ezy.boost.update.UpdateError;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 首页Activity
 */
@Route(path = "/ui/home")
public class HomeActivity extends BaseActivity {

    @BindView(R.id.home_drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.home_tab_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.home_view_pager)
    HackyViewPager mViewPager;
    @BindView(R.id.home_content)
    LinearLayout mContent;
    @BindView(R.id.navigation_menu_top_avatar)
    ImageView mAvatar;
    @BindView(R.id.navigation_menu_top_user_name)
    TextView mUserNameTxt;
    @BindView(R.id.navigation_menu_top_user_device_count)
    TextView mDeviceCount;

    @BindView(R.id.navigation_menu_my_device)
    TextView mMyDevice;
    @BindView(R.id.navigation_menu_my_room_list)
    RecyclerView mRecyclerView;
    /**
     * Backs the drawer room list and is filled by both room fetches. selectTab reads it to set the
     * checked flags and look up room ids, so it must exist before the first switchTab call in
     * initData.
     */
    private RoomListAdapter roomAdapter = null;
    /**
     * Created in initData and reused by onEvent(RoomListChanged) to refetch the rooms.
     */
    private SmartHomeApi repository = null;
    /**
     * Created lazily on the first non-empty version file and reused by later parses.
     */
    private Gson gson = null;

    /**
     * Cached so that getItem hands back one instance for page 0 and onActivityResult can write the
     * chosen city into it. onAttachFragment replaces it with a restored instance.
     */
    MyDeviceFragment myDeviceFragment = null;

    /**
     * get layout id
     *
     * @return layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * initialize data
     */
    @Override
    protected void initData() {
        // The toolbar is set up and shown before ImmersionBar runs, because ImmersionBar takes
        // that toolbar as its title bar over the transparent status bar.
        initToolbar();
        getToolbarHelper().show();

        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        repository = new SmartHomeRepository();

        // log in first, then load the room list
        repository.login(UserSession.getInstance().getUserMobile(), UserSession.getInstance().getUserPassword())
                .doOnNext(new Consumer<Response<ApiResponse<TokenResponse>>>() {
                    @Override
                    public void accept(Response<ApiResponse<TokenResponse>> response) throws Exception {
                        if (response.isSuccessful()) {
                            // store the token to UserSession
                            UserSession.getInstance().setToken(response.body().data.token);
                        }
                    }
                })
                .flatMap(new Function<Response<ApiResponse<TokenResponse>>, Observable<Response<ApiResponse<List<RoomResponse>>>>>() {
                    @Override
                    public Observable<Response<ApiResponse<List<RoomResponse>>>> apply(@NonNull Response<ApiResponse<TokenResponse>> response) throws Exception {
                        return repository.fetchRooms(null);
                    }
                })
                .subscribe(new Observer<Response<ApiResponse<List<RoomResponse>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<List<RoomResponse>>> response) {
                        // A non-2xx response leaves the drawer list as it was, and errors reach
                        // the empty onError.
                        if (response.isSuccessful()) {
                            roomAdapter.setNewData(response.body().data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // The header is refreshed each time the drawer finishes opening. Changes to the session
        // nickname, avatar or stored device count therefore show on the next open.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mUserNameTxt.setText(UserSession.getInstance().getNickname());
                // With no avatar URL the image view keeps what it already shows. Otherwise Glide
                // loads it, using the default avatar drawable while loading and on failure.
                if (!StringUtils.isEmpty(UserSession.getInstance().getAvatar())) {

                    RequestOptions options = new RequestOptions();
                    options.error(R.drawable.ic_slide_menu_default_avatar);
                    options.placeholder(R.drawable.ic_slide_menu_default_avatar);
                    Glide
                            .with(HomeActivity.this)
                            .load(UserSession.getInstance().getAvatar())
                            .apply(options)
                            .into(mAvatar);
                }

                // The count is read from the SmartHome preference file and defaults to 0; a stored
                // 3 shows as "3个设备".
                int deviceCount = PreferenceUtils.get("DEVICE_COUNT", 0, "SmartHome");
                mDeviceCount.setText(deviceCount + "个设备");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });

        // The device tab maps to page 0 and the user tab to page 1; any other id is ignored.
        // RadioGroup.check in selectTab only fires this listener when the checked id changes, so
        // re-selecting the current tab does not recurse.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.home_tab_my_device:
                        switchTab(0);
                        break;
                    case R.id.home_tab_user:
                        switchTab(1);
                        break;
                }
            }
        });

        // The pager has exactly two pages, and any other position yields null. Page 0 reuses the
        // cached device fragment, while page 1 builds a new UserFragment whenever the adapter asks
        // for it. FragmentPagerAdapter only asks when it holds no fragment for that position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        if (myDeviceFragment == null) {
                            myDeviceFragment = MyDeviceFragment.newInstance();
                        }
                        fragment = myDeviceFragment;
                        break;
                    case 1:
                        fragment = UserFragment.create();
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mViewPager.setLocked(true);

        // Clicking a room selects page 0 with that row's index. This marks the row as checked and
        // posts the room's id.
        roomAdapter = new RoomListAdapter(R.layout.item_navigation_my_room);
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectTab(0, position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        mRecyclerView.setAdapter(roomAdapter);
        // Rows are separated by a divider sized by R.dimen.one_px and inset by 15dp, converted to
        // pixels, on both sides.
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .margin(DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 15))
                .build());

        // The device manager is initialised and started here. onKeyDown later stops and destroys
        // it, and onDestroy calls its logout.
        DeviceManager.getInstance().init();
        DeviceManager.getInstance().start();

        // The starting state is the device page with no room selected. A StringHolder with a null
        // id is posted and the "my device" entry is highlighted.
        switchTab(0);

        String url = "partner".equals("acme") ? "http://update.example/AndroidUpdate/version_partner.txt" : "http://update.example/AndroidUpdate/version.txt";
        // The update manager fetches the version file from url and turns its text into UpdateInfo
        // with the parser below. It then shows the prompter's dialog when an update is available;
        // failures go to the empty failure listener.
        UpdateManager
                .create(this)
                .setUrl(url)
                .setPrompter(new IUpdatePrompter() {
                    @Override
                    public void prompt(ezy.boost.update.IUpdateAgent agent) {
                        // The dialog is skipped when the activity is finishing, so no window is
                        // attached to an activity that is going away.
                        if (!isFinishing()) {
                            UpdateInfo info = agent.getInfo();
                            // %1$s takes the remote version name and %2$s the installed version
                            // name.
                            String message = String.format("最新版本：%1$s\n当前版本：%2$s\n\n是否立即更新到最新版本？\n",
                                    info.versionName, AppUtils.getVersionName(HomeActivity.this));
                            AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this).create();
                            dialog.setTitle("应用更新");
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            // Sizes are given in dp and scaled by the display density. At density
                            // 2.0, for example, the text is capped at 500px high, with 50px left
                            // and right padding, 30px top padding and none at the bottom.
                            float density = getResources().getDisplayMetrics().density;
                            TextView view = new TextView(HomeActivity.this);
                            // The scrolling movement method and the max height let long text
                            // scroll inside the dialog.
                            view.setMovementMethod(new ScrollingMovementMethod());
                            view.setVerticalScrollBarEnabled(true);
                            view.setTextSize(14.0F);
                            view.setMaxHeight((int) (250.0F * density));
                            dialog.setView(view, (int) (25.0F * density), (int) (15.0F * density), (int) (density * 25.0F), 0);
                            // One listener built around the agent handles every button the dialog
                            // gets.
                            ezy.boost.update.DefaultPromptClickListener clickListener = new ezy.boost.update.DefaultPromptClickListener(agent, true);
                            // The parser below sets isForce and isIgnorable to false whenever it
                            // reports an update. The two-button branch is therefore the one its
                            // results lead to.
                            if (info.isForce) {
                                // forced update: only the confirm button
                                view.setText("您需要更新应用才能继续使用\n\n" + message);
                                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", clickListener);
                            } else {
                                view.setText(message);
                                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "立即更新", clickListener);
                                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "以后再说", clickListener);
                                if (info.isIgnorable) {
                                    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "忽略该版", clickListener);
                                }
                            }
                            dialog.show();
                        }
                    }
                })
                .setParser(new ezy.boost.update.IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String source) throws Exception {
                        UpdateInfo info;
                        // A null or empty source, or JSON that Gson maps to null, falls through to
                        // a fresh UpdateInfo with nothing set.
                        if (source != null && !StringUtils.isEmpty(source)) {
                            Logger.d("source: " + source);
                            if (gson == null) {
                                gson = new Gson();
                            }
                            // Malformed JSON makes Gson throw here, outside the try block, so the
                            // exception leaves parse.
                            VersionResponse version = gson.fromJson(source, VersionResponse.class);
                            if (version != null) {
                                info = new UpdateInfo();
                                int versionCode = version.versionCode;
                                // The check compares integer version codes. A remote 12 against an
                                // installed 11 fills every field, while an equal or lower code
                                // leaves the info empty.
                                try {
                                    // only report an update when the remote version is newer than the installed one
                                    if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < versionCode) {
                                        info.hasUpdate = true;
                                        info.versionCode = versionCode;
                                        info.versionName = version.versionName;
                                        info.isAutoInstall = true;
                                        info.isForce = false;
                                        info.isIgnorable = false;
                                        info.isSilent = false;
                                        info.url = version.url;
                                        String md5;
                                        // An absent or empty md5 is stored as the four-letter text
                                        // "null", not as a null reference.
                                        if (version.md5 != null && !StringUtils.isEmpty(version.md5)) {
                                            md5 = version.md5;
                                        } else {
                                            md5 = "null";
                                        }
                                        info.md5 = md5;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If the package lookup fails, no field has been set yet, so
                                    // the returned info reports no update.
                                    e.printStackTrace();
                                } catch (Throwable e) {
                                    // return what has been filled in so far
                                }
                                return info;
                            }
                        }
                        info = new UpdateInfo();
                        return info;
                    }
                })
                .setOnFailureListener(new ezy.boost.update.OnFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {

                    }
                })
                .check();
    }

    @OnClick(R.id.navigation_menu_top)
    public void OnMenuTopUserClicked(View v) {
        // Opens the user page from the drawer header; selectTab also closes the drawer.
        switchTab(1);
    }

    @OnClick(R.id.navigation_menu_my_device)
    public void OnMenuMyDeviceClicked(View v) {
        // Selects page 0 with index -1, which clears any room selection and posts a null room id.
        switchTab(0);
    }

    @OnClick(R.id.navigation_menu_room_manage)
    public void OnMenuRoomManagerClicked(View v) {
        ARouter.getInstance().build("/ui/room_manager").navigation();
    }

    /**
     * apply tab toolbar
     *
     * @param position position
     */
    private void applyTabToolbar(int position) {
        // Page 0 gets a white title, an add-device button on the right and a menu button that
        // toggles the drawer, and the drawer is unlocked. Page 1 gets a black title, no side
        // buttons and a drawer locked closed, so it cannot be swiped open. Any other position
        // changes nothing.
        switch (position) {
            case 0:
                setTitle(getString(R.string.home_tab_my_device));
                getToolbarHelper().getTitleView().setTextColor(Color.WHITE);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                getToolbarHelper().setRightButton(R.drawable.ic_toolbar_add_device, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/ui/device_add_list").navigation();
                    }
                });
                getToolbarHelper().setLeftImageButton(R.drawable.ic_toolbar_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            mDrawerLayout.openDrawer(Gravity.START);
                        }
                    }
                });
                break;
            case 1:
                setTitle(getString(R.string.home_tab_user));
                getToolbarHelper().getTitleView().setTextColor(Color.BLACK);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getToolbarHelper().hideRightButton();
                getToolbarHelper().hideLeftImageButton();
                break;
        }
    }

    /**
     * select tab
     *
     * @param position tab position
     * @param roomIndex index of the selected room, -1 for all devices
     */
    private void selectTab(int position, int roomIndex) {
        switch (position) {
            case 0:
                mViewPager.setCurrentItem(0, false);
                mContent.setBackgroundResource(R.color.colorPrimary);
                applyTabToolbar(0);
                mRadioGroup.check(R.id.home_tab_my_device);

                // Only the row whose index equals roomIndex is flagged, so -1 clears every flag.
                // For example, roomIndex 2 among four rooms flags row 2 alone.
                for (int i = 0; i < roomAdapter.getItemCount(); i++) {
                    roomAdapter.getItem(i).checked = i == roomIndex;
                }
                // Rebinding every row lets bindRoomItem recolour each one from its new flag.
                roomAdapter.notifyDataSetChanged();
                // The "my device" entry is highlighted only when no room is selected. The posted
                // StringHolder carries the room's id, or null in that case.
                if (roomIndex != -1) {
                    mMyDevice.setTextColor(getResources().getColor(R.color.black));
                    EventBus.getDefault().post(new StringHolder(roomAdapter.getItem(roomIndex).roomId));
                } else {
                    mMyDevice.setTextColor(getResources().getColor(R.color.colorPrimary));
                    EventBus.getDefault().post(new StringHolder(null));
                }
                break;
            case 1:
                mViewPager.setCurrentItem(1, false);
                mContent.setBackgroundResource(R.color.color_user_primary);
                applyTabToolbar(1);
                mRadioGroup.check(R.id.home_tab_user);
                break;
        }

        // The drawer is closed after every selection, including selections made from inside the
        // drawer.
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * switch tab
     *
     * @param position position
     */
    private void switchTab(int position) {
        selectTab(position, -1);
    }

    /**
     * Each row shows the room name followed by its count in parentheses, for example Kitchen(3).
     * Rows flagged checked by selectTab use the primary colour, and the others use black.
     */
    private class RoomListAdapter extends BaseQuickAdapter<RoomResponse, BaseViewHolder> {

        public RoomListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        protected void bindRoomItem(BaseViewHolder helper, RoomResponse item) {
            if (item.checked) {
                helper.setTextColor(R.id.item_navigation_my_room_content, getResources().getColor(R.color.colorPrimary));
            } else {
                helper.setTextColor(R.id.item_navigation_my_room_content, getResources().getColor(R.color.black));
            }
            helper.setText(R.id.item_navigation_my_room_content, item.roomName + "(" + item.count + ")");
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomResponse item) {
            bindRoomItem(helper, item);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps both @Subscribe handlers active
        // while the activity is alive.
        EventBus.getDefault().register(this);
    }

    /**
     * After a rotation or a process restore the pager reuses the restored fragments without
     * calling getItem, so the device fragment is taken here.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MyDeviceFragment) {
            myDeviceFragment = (MyDeviceFragment) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DeviceManager.getInstance().logout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not just close this screen. It finishes every activity on the stack, stops and
        // destroys the device manager, then kills the process and exits the VM, so the return is
        // not reached in practice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().finishAll();
            DeviceManager.getInstance().stop();
            DeviceManager.getInstance().destroy();
            Process.killProcess(Process.myPid());
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChanged record) {
        // Only ids 1000 and 1001 are handled: 1000 sets the drawer name and 1001 loads the new
        // avatar. An empty value for either leaves the view unchanged.
        if (record != null) {
            switch (record.id) {
                case 1000:
                    if (record.name != null && !StringUtils.isEmpty(record.name)) {
                        mUserNameTxt.setText(record.name);
                    }
                    break;
                case 1001:
                    if (record.avatarUrl != null && !StringUtils.isEmpty(record.avatarUrl)) {
                        Glide
                                .with(this)
                                .load(record.avatarUrl)
                                .into(mAvatar);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomListChanged event) {
        if (event != null) {
            // reload the room list
            repository.fetchRooms(null).subscribe(new Observer<Response<ApiResponse<List<RoomResponse>>>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Response<ApiResponse<List<RoomResponse>>> response) {
                    // Unlike the first load, this replaces the list whatever the response status
                    // is. It passes null when the body is missing.
                    roomAdapter.setNewData(response.body() != null ? response.body().data : null);
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results that carry extras are handled. Any request code other than 0x400
        // then shows a "no data" toast.
        if (intent != null && intent.getExtras() != null && resultCode == RESULT_OK) {
            if (requestCode == 0x400) {
                String resultString = intent.getStringExtra("result");
                if (resultString != null && !StringUtils.isEmpty(resultString)) {
                    // A non-empty result becomes the device fragment's pendingCity and clears its
                    // locationCity. An empty one shows the error toast instead.
                    myDeviceFragment.pendingCity = resultString;
                    myDeviceFragment.locationCity = null;
                } else {
                    ToastUtils.show(getString(R.string.error_city_name_must_not_be_null));
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows the user's rooms in a pull-to-refresh list, with each row styled to show the room name and
 * its device count. From here the user can open a room's settings, add a room, or delete one. The
 * DeviceListPresenter does the loading and reports back through showRooms or showError. Deleting
 * asks for confirmation, sends the request through SmartHomeRepository, removes the row on an HTTP
 * success and posts a RoomListChanged event. Because this activity registers itself on EventBus in
 * onCreate, that event, like the one posted after a room settings save, makes onEvent reload the
 * whole list.
 */
package cn.cydano.smarthome.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.data.model.api.response.RoomResponse;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.event.RoomListChanged;
import cn.cydano.smarthome.ui.presenter.DeviceListPresenter;
import cn.cydano.smarthome.ui.view.RoomListView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/ui/room_manager")
public class RoomManagerActivity extends BaseMvpActivity implements RoomListView {

    @BindView(R.id.room_manager_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Created in initViews and shared by the row click listeners, the delete callbacks and
     * showRooms.
     */
    private RoomListAdapter adapter = null;
    private DialogHelper dialog = null;
    /**
     * Row index picked for deletion, with -1 meaning none yet; it holds the last tapped position
     * until the next tap.
     */
    private int selectedPosition = -1;
    /**
     * The room at selectedPosition when it was tapped; the delete acts on this room even if the
     * list reloads before the confirm or the answer.
     */
    private RoomResponse selectedRoom = null;

    @Override
    public BasePresenter createPresenter() {
        // Goes through newPresenter, so the presenter is always a DeviceListPresenter, which the
        // casts in this class rely on.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_manager;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_room_manager);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        // The right toolbar button opens the add-room screen by route and passes no extras.
        getToolbarHelper().setRightButton(R.string.button_add_room, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至添加房间
                ARouter.getInstance().build("/ui/add_room").navigation();
            }
        });

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)       //修改状态栏颜色
                .navigationBarColor(R.color.colorPrimary)   //修改导航栏颜色
                .titleBar(getToolbarHelper().getToolbar())  //解决状态栏和布局重叠问题
                .init();

        // One dialog helper is reused for every delete confirmation.
        dialog = new DialogHelper(this);

        adapter = new RoomListAdapter(R.layout.item_room_list);
        // Tapping a row opens room settings with the room's id and current name;
        // RoomSettingActivity reads these extras into roomId and oldContent.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转至房间设置
                Postcard postcard = ARouter.getInstance().build("/ui/room_setting");
                postcard.withString("roomId", ((RoomResponse) adapter.getItem(position)).roomId);
                postcard.withString("oldContent", ((RoomResponse) adapter.getItem(position)).roomName);
                postcard.navigation();
            }
        });
        // Fires for the delete icon that convert registers with addOnClickListener, not for taps
        // on the row itself.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                com.orhanobut.logger.Logger.d((Object) ("remove position: " + position));
                // Kept in fields because the dialog and network callbacks below run later and
                // read the room from there.
                selectedPosition = position;
                selectedRoom = (RoomResponse) adapter.getItem(position);
                if (selectedPosition != -1) {
                    dialog.showWithButtons(getString(R.string.title_tips), getString(R.string.tips_delete_room), true, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the request is sent, so it closes at
                            // once whatever the response.
                            dialog.dismiss();
                            ApiRequestParams params = new ApiRequestParams();
                            // The room id is that of the room tapped, kept for the answer too.
                            final RoomResponse room = selectedRoom;
                            params.id = room.roomId;

                            // onNext and onError act on the outcome; onSubscribe and onComplete do
                            // nothing.
                            new SmartHomeRepository().removeRoom(params).subscribe(new Observer<Response<ApiResponse<Void>>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull Response<ApiResponse<Void>> response) {
                                    // isSuccessful is Retrofit's HTTP 2xx check. On success the
                                    // room's row is removed locally at once, and the posted
                                    // RoomListChanged also reaches this activity's own onEvent, which
                                    // reloads the list.
                                    if (response.isSuccessful()) {
                                        //成功
                                        for (int k = RoomManagerActivity.this.adapter.getItemCount() - 1; k >= 0; k--) {
                                            if (room.roomId.equals(RoomManagerActivity.this.adapter.getItem(k).roomId)) {
                                                RoomManagerActivity.this.adapter.remove(k);
                                            }
                                        }

                                        //通知房间列表重新加载
                                        EventBus.getDefault().post(new RoomListChanged());
                                    } else {
                                        //失败
                                        ToastUtils.show("删除失败");
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    ToastUtils.show("删除失败");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        //创建默认的线性LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        mRecyclerView.setAdapter(adapter);

        //添加分割线
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(AppContext.getContext())
                .color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .build());

        ((DeviceListPresenter) getPresenter()).initRepository();
        ((DeviceListPresenter) getPresenter()).loadDeviceList();

        // Pull-to-refresh repeats the same presenter load that initViews starts above.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((DeviceListPresenter) getPresenter()).loadDeviceList();
            }
        });
    }

    @Override
    public void showError(String errorMessage) {
        // Reports the failure as a toast; the list keeps whatever rows it already had.
        ToastUtils.show(errorMessage);
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRooms(List<RoomResponse> rooms) {
        // setNewData replaces the whole list rather than appending, so each reload shows exactly
        // the rooms just received.
        adapter.setNewData(rooms);
        mSmartRefreshLayout.finishRefresh(true);
    }

    /**
     * Public factory used by createPresenter; its return type fixes the presenter class.
     */
    public DeviceListPresenter newPresenter() {
        return new DeviceListPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so RoomListChanged events reach this screen
        // for its whole lifetime, including while another screen is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, so the reload can touch views. Posts from this
     * class and from RoomSettingActivity both arrive here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomListChanged placeholder) {
        if (placeholder != null) {
            //reload room list
            ((DeviceListPresenter) getPresenter()).loadDeviceList();
        }
    }

    /**
     * Binds each RoomResponse to one row: a label in two sizes and two colours, plus a delete icon
     * wired to the child-click listener.
     */
    private class RoomListAdapter extends BaseQuickAdapter<RoomResponse, BaseViewHolder> {

        public RoomListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder item, RoomResponse record) {
            // Example: roomName "Kitchen" and count 3 give "Kitchen\n3个设备", which is 12 chars;
            // range 0–7 styles the name, and 7–12 styles the newline and the device count.
            String label = (record.roomName + "\n" + record.count + "个设备").trim();

            SpannableString styledLabel = new SpannableString(label);
            // Sizes go through dp2px because the one-argument AbsoluteSizeSpan takes pixels.
            AbsoluteSizeSpan nameSize = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 16.0F));
            AbsoluteSizeSpan countSize = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 12.0F));
            ForegroundColorSpan nameColor = new ForegroundColorSpan(getResources().getColor(R.color.black));
            ForegroundColorSpan countColor = new ForegroundColorSpan(getResources().getColor(R.color.color_alpha_40_black));
            // The name range [0, name length) gets 16dp black, and the rest up to the end of the
            // trimmed text gets 12dp at 40% black. EXCLUSIVE_EXCLUSIVE keeps the spans from
            // growing when text is inserted at their edges.
            styledLabel.setSpan(nameSize, 0, record.roomName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledLabel.setSpan(countSize, record.roomName.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledLabel.setSpan(nameColor, 0, record.roomName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledLabel.setSpan(countColor, record.roomName.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            item.setText(R.id.item_room_list_name, styledLabel);
            // Registers the delete icon for child clicks, which is what makes onItemChildClick in
            // initViews fire.
            item.addOnClickListener(R.id.item_room_list_delete);
        }
    }
}

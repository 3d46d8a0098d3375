/*
 * Lets the user rename one room and choose which devices belong to it, then saves both in one
 * presenter call. The room id and current name arrive as route extras. The name box writes every
 * change back into oldContent, and each row's checkbox writes into its record's visible flag. The
 * device list is filled from ItemList events; after that the room's own devices are requested, and
 * showRoomDevices ticks those whose label matches a device id. Save joins the ticked labels into a
 * comma list. On success, onRoomSaved closes the screen and posts RoomListChanged so the room list
 * reloads.
 */
package cn.cydano.smarthome.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;
import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.event.ItemList;
import cn.cydano.smarthome.event.RoomListChanged;
import cn.cydano.smarthome.ui.presenter.RoomSettingPresenter;
import cn.cydano.smarthome.ui.view.RoomSettingView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uikit.XEditText;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.ListUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RoomManagerActivity builds this path with the roomId and oldContent extras when a row is tapped.
 */
@Route(path = "/ui/room_setting")
public class RoomSettingActivity extends BaseMvpActivity implements RoomSettingView {

    /**
     * Starts as the room name passed by the caller, then tracks the trimmed edit box text and is
     * sent as the name on save.
     */
    @Autowired(name = "oldContent")
    String oldContent;

    /**
     * The room being edited, used for saving; when null or empty, the room's devices are never
     * requested in onEvent.
     */
    @Autowired(name = "roomId")
    String roomId;

    @BindView(R.id.room_setting_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.room_setting_room_name_edit)
    XEditText mRoomNameEdit;

    /**
     * Holds every known device record; visible marks whether the device belongs to this room.
     */
    private DeviceListAdapter adapter = null;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_setting;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_room_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        getToolbarHelper().setRightButton(R.string.button_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: labels A (ticked), B (unticked) and C (ticked) give "A,C". A comma is
                // added only before the second and later labels, and with nothing ticked an empty
                // string is sent.
                int itemCount = adapter.getItemCount();
                StringBuilder dids = new StringBuilder();
                for (int i = 0; i < itemCount; i++) {
                    if (adapter.getItem(i).selected) {
                        if (dids.length() > 0) {
                            dids.append(",");
                        }
                        dids.append(adapter.getItem(i).serial);
                    }
                }
                // roomId, the name now in oldContent and this label list go to the presenter
                // together.
                String didList = dids.toString().trim();
                LkcLog.logMessage("dids: " + didList);
                //update
                ((RoomSettingPresenter) getPresenter()).updateRoom(roomId, oldContent, didList);
            }
        });

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)       //修改状态栏颜色
                .navigationBarColor(R.color.colorPrimary)   //修改导航栏颜色
                .titleBar(getToolbarHelper().getToolbar())  //解决状态栏和布局重叠问题
                .init();

        adapter = new DeviceListAdapter(R.layout.item_room_setting_recycler);
        //创建默认的线性LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        mRecyclerView.setAdapter(adapter);

        //添加分割线
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(AppContext.getContext())
                .color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .build());

        // Only afterTextChanged is used; it keeps oldContent equal to the trimmed text, so
        // clearing the box makes the saved name empty.
        mRoomNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                oldContent = s.toString().trim();
            }
        });
        // Prefills the box from the route extra; the watcher is attached first, so this setText
        // also writes the trimmed value back into oldContent.
        if (oldContent != null && !StringUtils.isEmpty(oldContent)) {
            mRoomNameEdit.setText(oldContent);
        }

        // Starts loading devices; this screen's list itself is filled only by ItemList events
        // handled in onEvent.
        DeviceManager.getInstance().loadDevices();
        ((RoomSettingPresenter) getPresenter()).initRepository();
    }

    @Override
    public void showRoomDevices(List<DeviceListResponse.DeviceItem> records) {
        // Null or empty input leaves the ticks as they are. Labels are matched to device ids
        // ignoring case, and a match only ever sets visible to true, so records already ticked
        // stay ticked.
        if (records != null && !records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                DeviceListResponse.DeviceItem record = records.get(i);
                int size = adapter.getItemCount();
                for (int j = 0; j < size; j++) {
                    if (adapter.getItem(j).serial.equalsIgnoreCase(record.deviceId)) {
                        adapter.getItem(j).selected = true;
                    }
                }
            }
            // One full refresh after all flags are set, rather than one per match.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts as the save-success callback: it confirms with a toast, closes the screen and tells the
     * room list to reload.
     */
    @Override
    public void onRoomSaved() {
        ToastUtils.show("设置成功");
        finish();

        //通知房间列表重新加载
        EventBus.getDefault().post(new RoomListChanged());
    }

    public RoomSettingPresenter newPresenter() {
        return new RoomSettingPresenter();
    }

    @Override
    public void showError(String errorMessage) {
        // Only a toast; the screen stays open with the user's edits, so save can be tried again.
        ToastUtils.show(errorMessage);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the screen's lifetime so ItemList events posted while it exists reach
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard tied to the name box whenever the screen pauses.
        KeyboardUtils.hideSoftInput(this, mRoomNameEdit);
    }

    /**
     * The predicate drops the update when the adapter does not exist yet or already holds an equal
     * list, so a repeated identical event does not reset ticks or request the room again.
     * Otherwise the data is replaced and this room's devices are requested by roomId. The
     * predicate runs on the main thread too, where the adapter's list is changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemList itemList) {
        if (itemList != null) {
            io.reactivex.Observable.just(itemList.items)
                    .filter(new Predicate<List<DeviceRecord>>() {
                        @Override
                        public boolean test(@NonNull List<DeviceRecord> deviceRecords) throws Exception {
                            return adapter != null && !ListUtils.isEqual(adapter.getData(), deviceRecords);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<DeviceRecord>>() {
                        @Override
                        public void accept(List<DeviceRecord> deviceRecords) throws Exception {
                            // Clearing the backing list and then calling addData replaces the
                            // contents; every visible flag now comes from the new records, so
                            // ticks made earlier are lost.
                            adapter.getData().clear();
                            adapter.addData(deviceRecords);
                            //load room devices
                            if (roomId != null && !StringUtils.isEmpty(roomId)) {
                                ((RoomSettingPresenter) getPresenter()).loadRoomDevices(roomId);
                            }
                        }
                    });
        }
    }

    /**
     * Binds each DeviceRecord to a row with its name, serial caption and a membership checkbox.
     */
    private class DeviceListAdapter extends BaseQuickAdapter<DeviceRecord, BaseViewHolder> {

        public DeviceListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder item, DeviceRecord record) {
            // The row title shows the name, and the subtitle shows the serial, which is also what
            // save sends and what showRoomDevices matches.
            item.setText(R.id.item_room_setting_recycler_device_name, record.name);
            item.setText(R.id.item_room_setting_recycler_device_status, "序列号:" + record.serial);
            item.setChecked(R.id.item_room_setting_recycler_check, record.selected);
            // Writes each toggle into the record at this holder's current adapter position, so the
            // save button reads the user's choices from the data rather than from the views.
            item.setOnCheckedChangeListener(R.id.item_room_setting_recycler_check, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    adapter.getItem(item.getAdapterPosition()).selected = isChecked;
                }
            });
        }
    }

}

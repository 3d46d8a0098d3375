/*
 * Shows the user's devices in a list under a weather header and keeps both up to date. Device
 * lists arrive as EventBus ItemList events on the main thread. A changed list is stored in
 * allDevices and then either shown in full and synced to the server, or, while a home is chosen
 * through a StringHolder event, narrowed to that home's device ids fetched by getRoomDevices. Rows
 * open a per-model screen on tap, delete the device locally and on the server after a confirm on
 * long press, and send a power command through a per-model parameter object when their switch is
 * touched. Weather comes either from pendingCity or from a location stream that keeps only fixes
 * reporting a new city, and showWeather renders it and clears pendingCity. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy, and its event handlers use the adapter
 * and repository that initData creates.
 */
package cn.cydano.smarthome.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.lkcsdk.api.DeviceInfo;
import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.R;
import cn.cydano.smarthome.SmartHomeApp;
import cn.cydano.smarthome.SupportedDevices;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;
import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.DeviceParamsOne;
import cn.cydano.smarthome.device.DeviceParamsTwo;
import cn.cydano.smarthome.device.DeviceParamsZero;
import cn.cydano.smarthome.device.ModuleConfig;
import cn.cydano.smarthome.device.SensorConfig;
import cn.cydano.smarthome.event.ItemList;
import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.event.StringHolder;
import cn.cydano.smarthome.model.WeatherEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.brinovex.core.sdk.util.ListUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.tripartite.sdk.map.MapLocation;
import com.brinovex.tripartite.sdk.map.MapLocationClient;
import com.brinovex.tripartite.sdk.map.MapLocationRequest;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class MyDeviceFragment extends BaseFragment{

    public static MyDeviceFragment newInstance() {
        return new MyDeviceFragment();
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the list, the refresh layout and the weather views bound by the
        // @BindView fields below.
        return R.layout.fragment_my_device;
    }

    /**
     * Builds the repository, dialog helper and adapter, then wires mRecyclerView and
     * mSmartRefreshLayout, so those bound views must already be set when this runs.
     */
    @Override
    protected void initData() {
        // initial our deviceRepository
        deviceRepository = new SmartHomeRepository();
        dialogHelper = new DialogHelper(getActivity());

        deviceAdapter = new DeviceAdapter(R.layout.item_my_device_recycler);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter.getItem gives null for a position outside the data, which the
                // check below sends to the offline toast.
                DeviceRecord deviceRecord = (DeviceRecord) adapter.getItem(position);

                // linkState 0 is the offline state, as the status label in bindItem shows; states
                // 1, 2 and 3 are online and go on to the tilt and model checks.
                if (deviceRecord != null && deviceRecord.linkState != 0) {
                    DeviceInfo deviceInfo = DeviceManager.getInstance().getDevice(deviceRecord.deviceIndex);
                    // When isDeviceOn reports true, the tap only shows the tilt toast; bindItem
                    // uses the same call to add the tilt label and red text.
                    boolean isDeviceOnSide = DeviceManager.getInstance().isDeviceOn(deviceInfo);

                    if (isDeviceOnSide) {
                        ToastUtils.show("设备倾斜，请将设备放正后重试!");
                    } else if(!SupportedDevices.models.contains(deviceRecord.model)){
                        ToastUtils.show("无法识别该机器型号，请下载最新版APP再重新尝试!");
                    } else{
                        // select the current device.
                        DeviceManager.getInstance().selectDevice(deviceRecord.deviceIndex);

                        // Each model opens its own route with the same two extras; for example
                        // "ODM-JSOWS2A" goes to "/ui/airer/device_manager_2a". currentTemperature
                        // is the last weather temperature that parsed as an integer in
                        // showWeather, or 0 before any did.
                        switch (deviceRecord.model) {
                            case "ODM-JS0A":
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/device_manager").withString(
                                        "deviceIndex", deviceRecord.deviceIndex).withInt(
                                                "currentTemperature", currentTemperature).navigation();
                                break;
                            case "ODM-JSOWS0A":
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/heater/pro/device_manager_pro").withString(
                                        "deviceIndex", deviceRecord.deviceIndex).withInt(
                                        "currentTemperature", currentTemperature).navigation();
                                break;
                            case "ODM-JSOWS1A":
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/heater/t3/device_manager_3t").withString(
                                        "deviceIndex", deviceRecord.deviceIndex).withInt(
                                        "currentTemperature", currentTemperature).navigation();
                                break;
                            case "ODM-JSOWS2A":
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/airer/device_manager_2a").withString(
                                        "deviceIndex", deviceRecord.deviceIndex).withInt(
                                        "currentTemperature", currentTemperature).navigation();
                                break;
                            case "ODM-JSOWS3T19":
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/heater/t5/device_manager_5t").withString(
                                        "deviceIndex", deviceRecord.deviceIndex).withInt(
                                        "currentTemperature", currentTemperature).navigation();
                                break;
                            // A supported model not listed above is selected but no screen opens.
                            default:
                                break;
                        }
                    }
                } else {
                    ToastUtils.show("设备离线，请确认设备入网后重试!");
                }
            }
        });
        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {

                // The long-pressed position and serial are parked outside the callback; the
                // confirm finds the device again by its serial, as the list may refresh meanwhile.
                DeviceManager.getInstance().selectedIndex = position;
                // The serial is read once, at press time; the confirm handler compares rows
                // against it.
                selectedSerial = ((DeviceRecord) adapter.getItem(position)).serial;
                dialogHelper.showWithButtons(
                        getString(R.string.title_tips),
                        getString(R.string.tips_delete_device), true, "确定",
                        (dialog, which) -> {

                            // Dismissed first, so the dialog closes even when the lookup or
                            // deletion below throws.
                            dialog.dismiss();
                            // Any exception from the lookup, the local delete or building the
                            // request is printed and shown with ToastUtils.showError.
                            try{
                                // delete current selected device.
                                int selectedIndex = DeviceManager.getInstance().selectedIndex;
                                // The row now showing the long-pressed device; when it has left
                                // the list, nothing is deleted locally or on the server.
                                for (int i = 0; i < deviceAdapter.getData().size(); i++) {
                                    // The last row whose serial matches wins; with no match,
                                    // selectedIndex keeps the pressed position. Example: "A"
                                    // pressed at position 2, the list refreshes and "A" moves to
                                    // 0, so selectedIndex becomes 0.
                                    if (deviceAdapter.getData().get(i).serial.equals(selectedSerial)) selectedIndex = i;
                                }
                                // getItem returns null when selectedIndex is past the end of a
                                // shrunk list, which skips the delete.
                                DeviceRecord itemToDelete = deviceAdapter.getItem(selectedIndex);
                                // Covers the no-match case: the row at the fallback position holds
                                // another serial and is dropped.
                                if (itemToDelete != null && !itemToDelete.serial.equals(selectedSerial)) itemToDelete = null;
                                if(itemToDelete != null){
                                // The device is removed from DeviceManager before the server call
                                // is made.
                                DeviceManager.getInstance().deleteDevice(itemToDelete.deviceIndex);

                                // 删除服务器数据
                                ApiRequestParams requestParams = new ApiRequestParams();
                                // The server identifies the device by its serial, sent as did.
                                requestParams.did = itemToDelete.serial;

                                // The row below is removed with the device; a failed server
                                // delete is shown.
                                new SmartHomeRepository()
                                        .deleteDevice(requestParams)
                                        .subscribe(new Consumer<Response<ApiResponse<Void>>>() {
                                            @Override
                                            public void accept(Response<ApiResponse<Void>> response) throws Exception {
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                ToastUtils.show("删除失败");
                                            }
                                        });

                                // 移除本地集合 list
                                deviceAdapter.remove(selectedIndex);
                                deviceAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.showError(e);
                            }
                        },
                        "取消", (dialog, which) -> dialog.dismiss()
                        );

                // Returning true consumes the long press, so the item click handler does not also
                // run for it.
                return true;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(deviceAdapter);
        // One-pixel translucent divider, inset dp_10 on both sides.
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .marginResId(R.dimen.dp_10, R.dimen.dp_10)
                .build());

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The new device list comes back as an ItemList event, whose handler stops the
                // refresh spinner.
                DeviceManager.getInstance().refreshDevices();
                // 加载天气
                if(locationCity == null || StringUtils.isEmpty(locationCity)){
                    requestLocation();
                }else{
                    // Requested on the io scheduler and delivered on the main thread, so
                    // showWeather updates views on the UI thread.
                    new SmartHomeRepository()
                        .getWeather(locationCity)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object t) throws Exception {
                                showWeather((WeatherEntity) t);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // a failed request leaves the weather shown
                            }
                        });
                }
            }
        });
    }

    /**
     * City of the last location fix that passed the filter in requestLocation, or the session city
     * when that fix had none; showWeather displays it when pendingCity is null.
     */
    public String locationCity = null;
    /** Serial of the long-pressed device, for the delete confirm. */
    private String selectedSerial = null;

    /**
     * Both the city text and its icon open the edit screen with the city now shown as oldContent,
     * started for a result with request code 1024.
     */
    @OnClick({R.id.my_device_weather_location,R.id.my_device_weather_loc_icon})
    public void editCurrentCity(View v) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/modify_info").withInt(
                "modifyWhat", 8196).withString(
                "oldContent", mWeatherLocation.getText().toString()).navigation(getActivity(), 1024);
    }

    /**
     * On show, weather is refreshed for pendingCity if set, otherwise by locating; on hide,
     * location updates stop. showWeather clears pendingCity, so a later show locates again.
     */
    @Override
    public void onVisibilityChanged(boolean vis, boolean firstVisit) {
        super.onVisibilityChanged(vis, firstVisit);
        if (vis) {
            // 更新天气等
            if(pendingCity == null){
                //开始定位，获取天气。
                requestLocation();
            }else{
                // 加载天气
                new SmartHomeRepository()
                    .getWeather(pendingCity)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) throws Exception {
                        showWeather((WeatherEntity) t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // a failed request leaves the weather shown
                    }
                });
            }
        } else {
            // 停止定位
            MapLocationClient.getInstance().stopLocation();
        }
    }


    /**
     * Asks for high-accuracy fixes with an address, so each fix carries a city, every 1000 * 60 *
     * 10 = 600000 ms, that is ten minutes. Fixes pass only on a city change, each passing fix
     * becomes a weather request, and each result goes to showWeather.
     */
    private void requestLocation(){
        MapLocationRequest request = new MapLocationRequest();
        request.locationMode = MapLocationRequest.MapLocationMode.Hight_Accuracy;
        request.needAddress = true;
        request.interval = 1000 * 60 * 10;
        MapLocationClient.getInstance().startLocation(request)
                .filter(new io.reactivex.functions.Predicate<MapLocation>() {
                    @Override
                    public boolean test(@NonNull MapLocation locationInfo) throws Exception {
                        // Example: with "Shanghai" stored, a fix reporting "shanghai" is dropped
                        // and one reporting "Beijing" passes; any fix passes while no city is
                        // stored.
                        return locationCity == null || StringUtils.isEmpty(locationCity) || !locationCity.equalsIgnoreCase(locationInfo.city);
                    }
                })
                .flatMap(new Function<MapLocation, ObservableSource<WeatherEntity>>() {
                    @Override
                    public ObservableSource<WeatherEntity> apply(@NonNull MapLocation locationInfo) throws Exception {

                        com.orhanobut.logger.Logger.d(locationInfo.toString());
                        // A fix passes the filter only for a new city, which replaces the stored one.
                        locationCity = locationInfo.city;

                        // A fix without a city falls back to the city kept in UserSession.
                        if(locationCity == null || StringUtils.isEmpty(locationCity))locationCity = UserSession.getInstance().getCity();

                        // The weather request is merged into the stream by flatMap, so each
                        // passing fix yields its own weather result.
                        return new SmartHomeRepository().getWeather(locationCity);

                    }
                })
                .subscribe(new Observer<WeatherEntity>() {
                    // The Disposable is not stored, so this subscription is not cancelled from
                    // here.
                    @Override public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull WeatherEntity weather) {
                        showWeather(weather);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // After onError an Rx stream emits nothing more; clearing pendingCity
                        // makes the next visible call run requestLocation again.
                        pendingCity = null;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // events for the whole fragment lifetime, including while hidden.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Releases the shared location client along with this fragment.
        MapLocationClient.getInstance().destroy();
    }

    @Override
    protected boolean isLazyLoad() {
        // loadData below does nothing; device data arrives through events and weather through
        // onVisibilityChanged and refresh.
        return false;
    }

    @Override
    protected void loadData() {

    }

    @BindView(R.id.my_device_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    // 天气信息
    @BindView(R.id.my_device_top_temperature)
    TextView mTopTemperature;
    @BindView(R.id.my_device_weather_desc)
    TextView mWeatherDesc;
    @BindView(R.id.my_device_weather_location)
    TextView mWeatherLocation;
    @BindView(R.id.my_device_felt_temperature)
    TextView mFeltTemperature;
    @BindView(R.id.my_device_humidity)
    TextView mWeatherHumidity;
    @BindView(R.id.my_device_wind)
    TextView mWeatherWind;
    /**
     * Passed to device screens on tap; a temperature that fails to parse leaves the previous
     * value.
     */
    private int currentTemperature = 0;

    private DeviceAdapter deviceAdapter = null;
    private DialogHelper dialogHelper = null;
    private SmartHomeApi deviceRepository = null;
    /**
     * The full device list from the last ItemList that changed the display; onEvent(StringHolder)
     * restores it before filtering by home.
     */
    private List<DeviceRecord> allDevices = new ArrayList<>();
    /**
     * Scratch list reused by both home filters: cleared, filled with matches, then copied into the
     * adapter with addData.
     */
    List<DeviceRecord> filteredDevices = new ArrayList<>();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemList itemList) {
        if(itemList != null){
            // 设备列表为空时，清空本地设备列表
            if(itemList.items == null || itemList.items.isEmpty()){
                allDevices.clear();
                deviceAdapter.getData().clear();
                deviceAdapter.notifyDataSetChanged();
                ApiRequestParams requestParams = new ApiRequestParams();
                // a failed sync is only logged, as the weather requests' failures are dropped
                deviceRepository.syncDevices(requestParams)
                        .subscribe(response -> { }, Throwable::printStackTrace);
                // Returning here skips the asynchronous path, but the spinner below is not stopped
                // for this case.
                return ;
            }
            // The comparison runs on the io scheduler and the list is applied on the main thread.
            io.reactivex.Observable.just(itemList.items)
                    .filter(new io.reactivex.functions.Predicate<List<DeviceRecord>>() {
                        @Override public boolean test(@NonNull List<DeviceRecord> deviceRecords) throws Exception {
                            // 只有当列表发生变化时才发送
                            return deviceAdapter != null &&  !ListUtils.isEqual(deviceAdapter.getData(), deviceRecords);
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<DeviceRecord>>() {
                        @Override
                        public void accept(List<DeviceRecord> deviceRecords) throws Exception {
                            // Reset on every applied list, so switch changes caused by rebinding
                            // rows are ignored until the next touch on a switch.
                            touchActive = true;
                            allDevices.clear();
                            allDevices.addAll(deviceRecords);

                            LkcLog.logMessage("##### DEVICE_LIST_REFRESH 刷新了设备1 ##### ");

                            // No home chosen: every device is shown and the whole list is reported
                            // to the server.
                            if(currentHomeId == null)
                            {
                                // 删除当前页面上的
                                deviceAdapter.getData().clear();
                                deviceAdapter.addData(deviceRecords);
                                deviceAdapter.notifyDataSetChanged();


                                ApiRequestParams requestParams = new ApiRequestParams();

                                 // Serials and macs are joined in the same order, with no trailing
                                 // comma because of the i < size - 1 check. Example: serials
                                 // "S1","S2" and macs "M1","M2" give dids "S1,S2" and macs
                                 // "M1,M2".
                                 StringBuilder didsBuilder = new StringBuilder();
                                 StringBuilder macsBuilder = new StringBuilder();
                                 int size = deviceRecords.size();
                                 for (int i = 0; i < size; i++) {
                                     didsBuilder.append(deviceRecords.get(i).serial);
                                     macsBuilder.append(deviceRecords.get(i).mac);
                                     if (i < size - 1) {
                                         didsBuilder.append(",");
                                         macsBuilder.append(",");
                                     }
                                 }
                                 String dids = didsBuilder.toString().trim();
                                 String macs = macsBuilder.toString().trim();
                                 com.orhanobut.logger.Logger.d("dids: " + dids);
                                 requestParams.dids = dids;
                                 requestParams.macs = macs;

                                deviceRepository
                                                .syncDevices(requestParams)
                                                .subscribe(response -> { }, Throwable::printStackTrace);
                            } else{
                                // A home is chosen: records are kept when their serial equals,
                                // ignoring case, a deviceId of that home, in deviceIds order. A
                                // record matching two items is added twice.
                                filteredDevices.clear();
                                for(int j = 0; j < deviceIds.size(); j ++){
                                    DeviceListResponse.DeviceItem deviceItem = deviceIds.get(j);
                                    for(int i = 0; i < deviceRecords.size(); i++){
                                        if(deviceRecords.get(i).serial.equalsIgnoreCase(deviceItem.deviceId)){
                                            filteredDevices.add(deviceRecords.get(i));
                                        }
                                    }
                                }
                                deviceAdapter.getData().clear();
                                deviceAdapter.addData(filteredDevices);
                                deviceAdapter.notifyDataSetChanged();

                            }
                        }
                    });
        }
        // 停止梳理
        if(mSmartRefreshLayout != null)mSmartRefreshLayout.finishRefresh(true);
    }

    // 设备切换了房间更新了列表
    private List<DeviceListResponse.DeviceItem> deviceIds = new ArrayList<>();
    /**
     * Non-null while a home filter is active; set and cleared by onEvent(StringHolder) and read by
     * onEvent(ItemList).
     */
    private String currentHomeId = null;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringHolder holderId) {
        if(holderId != null){
            // select all
            deviceAdapter.getData().clear();
            deviceAdapter.addData(allDevices);
            deviceAdapter.notifyDataSetChanged();

            if(holderId.value != null && !StringUtils.isEmpty(holderId.value)){

                currentHomeId = holderId.value;
                // filter current home
            deviceRepository.getRoomDevices(holderId.value)
                    .doOnNext(new Consumer<Response<ApiResponse<List<DeviceListResponse>>>>() {
                        @Override public void accept(
                                Response<ApiResponse<List<DeviceListResponse>>> response)
                                throws Exception
                        {
                            // Only a successful response with at least one entry changes the list,
                            // and only the first entry's devices are used.
                            if(response.isSuccessful()){
                                 if(response.body().data != null && !response.body().data.isEmpty()){

                                    deviceIds.clear();
                                    // Kept in deviceIds so later ItemList events apply the same
                                    // home filter.
                                    deviceIds.addAll(response.body().data.get(0).devices);
                                     if(deviceIds.isEmpty()){
                                         // A home with no devices empties the list; the notify
                                         // below redraws it.
                                         deviceAdapter.getData().clear();
                                     }else{
                                         filteredDevices.clear();

                                         for(int j = 0; j < deviceIds.size(); j ++){
                                             DeviceListResponse.DeviceItem deviceItem = deviceIds.get(j);
                                             // Filters the rows just restored from allDevices, not
                                             // the previous filtered view.
                                             for(int i = 0; i < deviceAdapter.getItemCount(); i++){
                                                 if(deviceAdapter.getItem(i).serial.equalsIgnoreCase(deviceItem.deviceId)){
                                                     filteredDevices.add(deviceAdapter.getItem(i));
                                                 }
                                             }
                                         }
                                         deviceAdapter.getData().clear();
                                         deviceAdapter.addData(filteredDevices);

                                     }
                                     deviceAdapter.notifyDataSetChanged();
                                 }
                            }

                        }
                    })
                    .subscribe();
            }else{
                currentHomeId = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LkcEvent event) {
        // An event with id 3 shows the delete-success toast and requests a fresh list, which
        // returns through onEvent(ItemList).
        if(event.id == 3){
            ToastUtils.show("删除成功");
            // 重新刷新列表
            DeviceManager.getInstance().refreshDevices();
        }
    }

    // 为 true 时忽略非用户触摸引起的开关状态变化
    private boolean touchActive = true;
    /**
     * Binds one DeviceRecord per row; the switch listeners read and write the fragment's
     * touchActive.
     */
    private class DeviceAdapter extends BaseQuickAdapter<DeviceRecord, BaseViewHolder> {

        public DeviceAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        /**
         * Runs for every bind, including rows recycled for a different device.
         */
        @Override protected void convert(BaseViewHolder helper, DeviceRecord data) {
            bindItem(helper, data);
        }

        protected void bindItem(BaseViewHolder helper, DeviceRecord data) {

            helper.setText(R.id.item_my_device_recycler_device_name, data.name);

            SwitchButton switchButton = helper.getView(R.id.item_my_device_recycler_switch);
            ImageView modelIcon = helper.getView(R.id.item_my_device_recycler_image);

            // 设置设备图片
            switch (data.model) {
                case "ODM-JSOWS2A":
                    modelIcon.setImageResource(R.drawable.ic_list_airer);
                    break;
                default:
                    modelIcon.setImageResource(R.drawable.ic_list_default_device);
                    break;
            }

            // 判断设备是否执行倾斜状态
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDevice(data.deviceIndex);

            // A recycled row still holds the listener of its former device: it is dropped before
            // the switch is set, so binding sends no power command.
            switchButton.setOnCheckedChangeListener(null);
            // The switch shows on only when the device reports power and is online, so an offline
            // device always shows off.
            if (data.powerOn == true && data.linkState != 0) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
            if (data.linkState == 0) {
                //离线
                switchButton.setEnabled(false);
            }else{
                switchButton.setEnabled(true);
            }

            //SwitchButton 非监听事件修改了按钮的状态
            switchButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    touchActive = false;
                    return false;
                }
            });
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // While touchActive is true, the change is ignored and nothing is sent; after
                    // a touch it stays false until the next applied ItemList sets it back.
                    if (touchActive) return ;

                    // Each model has its own parameter class, used the same way: load the current
                    // values, set powerOn, send. A failed send is only printed, and the switch
                    // keeps its new position.
                    switch (data.model) {
                        case "ODM-JSOWS0A":
                            DeviceParamsZero deviceParams =
                                    new DeviceParamsZero(DeviceManager.getInstance().getDevice(data.deviceIndex));
                            if (deviceParams != null) {
                                deviceParams.load();
                                deviceParams.powerOn = checked;

                                try {
                                    deviceParams.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "ODM-JSOWS1A":
                            DeviceParamsOne deviceParamsOne
                                    = new DeviceParamsOne(DeviceManager.getInstance().getDevice(data.deviceIndex));
                            if (deviceParamsOne != null) {
                                deviceParamsOne.load();
                                deviceParamsOne.powerOn = checked;

                                try {
                                    deviceParamsOne.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "ODM-JSOWS2A":
                            DeviceParamsTwo deviceParamsTwo = new DeviceParamsTwo(DeviceManager.getInstance().getDevice(data.deviceIndex));
                            if (deviceParamsTwo != null) {
                                deviceParamsTwo.load();
                                deviceParamsTwo.powerOn = checked;

                                try {
                                    deviceParamsTwo.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "ODM-JSOWS3T19":
                            SensorConfig sensorConfig = new SensorConfig(DeviceManager.getInstance().getDevice(data.deviceIndex));
                            if (sensorConfig != null) {
                                sensorConfig.load();
                                sensorConfig.powerOn = checked;

                                try {
                                    sensorConfig.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "ODM-JS0A":
                            ModuleConfig moduleConfig =
                                    new ModuleConfig(DeviceManager.getInstance().getDevice(data.deviceIndex));
                            if (moduleConfig != null) {
                                moduleConfig.load();
                                moduleConfig.powerOn = checked;

                                try {
                                    moduleConfig.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // Other models change the switch on screen but send no command.
                        default:
                            break;
                    }
                }
            });

            StringBuilder statusText = new StringBuilder();
            // An online device that is not tilted shows temperature, level and mode; for example
            // 45, 60 and "X" give "45℃  |  60%  |  X". An offline or tilted device shows its
            // serial instead.
            if (data.linkState != 0 && !DeviceManager.getInstance().isDeviceOn(deviceInfo)) {
                statusText.append(data.temperature)
                        .append("℃")
                        .append("  |  ")
                        .append(data.level)
                        .append("%")
                        .append("  |  ")
                        .append(data.modeName);
            } else {
                statusText.append("序列号:");
                statusText.append(data.serial);
            }

            helper.setText(R.id.item_my_device_recycler_device_serial, statusText.toString().trim());

            String status = "";
            StringBuilder labelBuilder = new StringBuilder();
            labelBuilder.append("设备状态:");
            // linkState maps 0 to offline, 1 to local, 2 to cloud and 3 to both; any other value
            // is shown as unknown.
            switch (data.linkState) {
                case 0:
                    // 离线
                    status = "离线";
                    break;
                case 1:
                    // 本地在线
                    status = "本地在线";
                    break;
                case 2:
                    // 云端在线
                    status = "云端在线";
                    break;
                case 3:
                    // 本地云端同时都在
                    status = "本地云端同时在线";
                    break;
                default:
                    status = "未知";
                    break;
            }
            labelBuilder.append(status);
            // A tilted device adds the tilt text and turns the status red; otherwise the status
            // uses the translucent black color.
            if (DeviceManager.getInstance().isDeviceOn(deviceInfo)) {
                labelBuilder.append(",设备倾斜");
                helper.setTextColor(R.id.item_my_device_recycler_device_status, Color.RED);
            } else {
                helper.setTextColor(R.id.item_my_device_recycler_device_status,
                                    getResources().getColor(R.color.color_alpha_55_black));
            }

            helper.setText(R.id.item_my_device_recycler_device_status, labelBuilder.toString().trim());
        }
    }

    /**
     * City chosen apart from location: the next visible call fetches its weather, and showWeather
     * displays it in preference to locationCity. It is cleared after each showWeather call and on
     * location errors.
     */
    public String pendingCity = null;
    /**
     * Fills every weather view from one response, and keeps the parsed temperature for the device
     * screens.
     */
    public void showWeather(WeatherEntity weather) {
        if(weather != null){
            try{
            // A value that is not an integer, for example "12.5", leaves currentTemperature
            // unchanged while the text is still shown.
            currentTemperature = Integer.parseInt(weather.temperature);
            }catch(Exception e){
                e.printStackTrace();
            }

            // Example: temperature "26" gives "26℃"; characters 0 to 2 get 50dp bold italic and
            // the unit from 2 to 3 gets 20dp.
            String topTemperature = new StringBuilder(weather.temperature)
                    .append("℃").toString().trim();

            SpannableString temperatureText = new SpannableString(topTemperature);
            AbsoluteSizeSpan valueSize = new AbsoluteSizeSpan(
                    DisplayUtils.dp2px(
                            SmartHomeApp.getInstance(),
                            50));
            // 设置大小
            temperatureText.setSpan(valueSize, 0, weather.temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan unitSize = new AbsoluteSizeSpan(
                    DisplayUtils.dp2px(
                            SmartHomeApp.getInstance(),
                            20));
            temperatureText.setSpan(unitSize, weather.temperature.length(), topTemperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            temperatureText.setSpan(
                    new StyleSpan(Typeface.BOLD_ITALIC),
                    0, weather.temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTopTemperature.setText(temperatureText);

            mWeatherDesc.setText(weather.description);

            // The displayed city is pendingCity when set, otherwise locationCity.
            if(pendingCity != null){
                mWeatherLocation.setText(pendingCity.trim());
            }else{
                mWeatherLocation.setText(locationCity.trim());
            }

            // Each detail is the value with its unit, a line break, then its label; humidity and
            // wind follow the same pattern.
            StringBuilder feltText = new StringBuilder(weather.feltTemperature + "℃")
                    .append("\n")
                    .append(getString(R.string.label_felt_temperature));
            mFeltTemperature.setText(feltText.toString().trim());
            StringBuilder humidityText = new StringBuilder(weather.humidity + "%")
                    .append("\n")
                    .append(getString(R.string.label_humidity));
            mWeatherHumidity.setText(humidityText.toString().trim());
            StringBuilder windText = new StringBuilder(weather.wind)
                    .append("\n")
                    .append(getString(R.string.label_wind));
            mWeatherWind.setText(windText.toString().trim());
        }

        // Cleared even for a null weather, so the next visible call locates instead of reusing
        // this city.
        pendingCity = null;

    }
}

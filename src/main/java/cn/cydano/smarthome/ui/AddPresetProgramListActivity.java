/*
 * Shows and saves the preset regions of one device timing slot, chosen by the injected
 * oldPresetPosition. Each slot is a 24-bit mask where bit i set means hour i runs in mode 1. When
 * a device is connected, the mask is split into runs of equal bits to build the list; otherwise
 * the list comes from PresetStore. The advance screen, opened with request code 100, returns a new
 * list and mask that replace both. Save writes the list to PresetStore and the mask into the
 * device's timings array.
 */
package cn.cydano.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.data.local.PresetStore;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.model.PresetProgramEntity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/add_preset_program_list")
public class AddPresetProgramListActivity extends BaseActivity {


    @BindView(R.id.add_preset_program_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_preset_program_list_add_new)
    TextView mAddNewText;

    private PresetProgramAdapter presetAdapter = null;
    private DialogHelper dialog = null;

    /**
     * Position of the row last long-pressed; -1 means no row has been picked yet.
     */
    private int selectedPosition = -1;

    /**
     * Hour mask for the edited slot. Delete, the advance screen's result and save all read or
     * change it, so it must stay in step with the list shown.
     */
    private int currentPreset = 0;

    /**
     * Index into the device timings array and key for PresetStore; both save and load use it.
     */
    @Autowired(name = "oldPresetPosition")
    int oldPresetPosition;

    @Autowired(name = "deviceIndex")
    String deviceIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_preset_program_list;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.title_add_preset_program_list);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        getToolbarHelper().setRightButton(R.string.button_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving an empty list is refused, so the store and the device never get a slot
                // with no regions from this screen.
                if (presetAdapter.getData() != null && !presetAdapter.getData()
                        .isEmpty()) {

                    PresetStore.getInstance().savePresetPrograms(oldPresetPosition,presetAdapter.getData());
                    DeviceManager.getInstance().refreshCurrentDevice();
                    DeviceManager.getInstance().queryDeviceStatus();

                    // The timings array is fetched, only this slot is replaced, and the whole
                    // array is passed back, so other slots keep the values getTimings returned.
                    int[] timings = DeviceManager.getInstance().getTimings();
                    timings[oldPresetPosition] = currentPreset;

                    DeviceManager.getInstance().setTimings(timings);
                    DeviceManager.getInstance().refreshDeviceStatus();


                    ToastUtils.show(getString(R.string.tips_save_success));
                    finish();
                } else {
                    // Shows a prompt asking the user to add at least one preset program.
                    ToastUtils.show("请至少新增一个预设程序");
                }

            }
        });

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        dialog = new DialogHelper(this);
        presetAdapter = new PresetProgramAdapter(R.layout.item_add_preset_program_list);


        // Without a current device the list comes only from the store. With a device but a slot
        // index past the array, no data is set and the list starts empty.
        if (DeviceManager.getInstance().getCurrentDevice() != null) {

            int[] timings = DeviceManager.getInstance().getTimings();

            if (oldPresetPosition < timings.length) {
                currentPreset = timings[oldPresetPosition];


                Logger.d((Object) ("preset: " + currentPreset + " binary: " + Integer.toBinaryString(currentPreset)));
                List<Boolean> choices = new ArrayList<>();

                // Each bit becomes one hour flag. Example: a mask of 6 (binary 110) marks hours 1
                // and 2 as true and all other hours false.
                for (int i = 0; i < 24; i++) {
                    choices.add(i, (currentPreset & (1 << i)) > 0);
                }


                // A zero mask has no hours set, so the stored regions are shown instead of one
                // all-off region.
                if (currentPreset != 0 && !choices.isEmpty()) {

                    // Split the hourly flags into runs of the same mode
                    Boolean[] boolData = choices.toArray(new Boolean[choices.size()]);
                    final int chooseCount = boolData.length;
                    int start = 0;
                    List<PresetProgramEntity> presets = new ArrayList<>();

                    // A run closes at i when the next flag differs, and the last hour closes the
                    // final run. Example: hours 0–5 off, 6–21 on and 22–23 off give three regions:
                    // 0–5 mode 0, 6–21 mode 1 and 22–23 mode 0.
                    for (int i = 0; i < chooseCount; i++) {

                        if (i < chooseCount - 1) {
                            if (boolData[i] != boolData[i + 1]) {
                                PresetProgramEntity region = new PresetProgramEntity();
                                region.start = start;
                                region.end = i;
                                region.model = boolData[i] ? 1 : 0;
                                presets.add(region);
                                start = i + 1;
                            }
                        } else {
                            PresetProgramEntity region = new PresetProgramEntity();
                            region.start = start;
                            region.end = i;
                            region.model = boolData[i] ? 1 : 0;
                            presets.add(region);
                        }

                    }
                    presetAdapter.setNewData(presets);

                } else {
                    presetAdapter.setNewData(PresetStore.getInstance().getPresetPrograms(oldPresetPosition));
                }
            }
        } else {
            presetAdapter.setNewData(PresetStore.getInstance().getPresetPrograms(oldPresetPosition));
        }

        presetAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored in a field because the dialog's confirm callback runs
                // later and cannot see this parameter.
                selectedPosition = position;
                dialog.showWithButtons(getString(R.string.title_tips),
                        getString(R.string.tips_delete_preset),
                        true,
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Only removes after a real long-press has set the position; the
                                // region's hours leave the mask too, as the editor leaves them off.
                                if (selectedPosition != -1 && selectedPosition >= 0) {
                                    PresetProgramEntity removed = presetAdapter.getItem(selectedPosition);
                                    // Example: removing region 6–8 clears bits 6, 7 and 8, so a
                                    // mask of 448 (binary 111000000) becomes 0.
                                    for (int hour = removed.start; hour <= removed.end; hour++) {
                                        currentPreset &= ~(1 << hour);
                                    }
                                    presetAdapter.remove(selectedPosition);
                                }
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                return true;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        mRecyclerView.setAdapter(presetAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(AppContext.getContext()).color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .marginResId(R.dimen.dp_10, R.dimen.dp_10)
                .build());

        // The button label depends on whether any regions exist yet: it reads "modify" when some
        // do and "add" when none do.
        if (presetAdapter.getItemCount() > 0) {
            mAddNewText.setText("修改预设程序");
        } else {
            mAddNewText.setText("新增预设程序");
        }
    }

    @OnClick(R.id.add_preset_program_list_add_new)
    public void addNew(View view) {
        // Sends the current rows as "oldContent" so the editor starts from them. The request code
        // 100 must match the check in onActivityResult.
        ARouter.getInstance()
                .build("/ui/add_preset_program_advance")
                .withParcelableArrayList("oldContent", (ArrayList<PresetProgramEntity>) presetAdapter.getData())
                .navigation(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 that carries extras is used; cancelling the editor
        // leaves the list and mask as they were.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null && requestCode == 100) {
            ArrayList<PresetProgramEntity> presets = data.getExtras().getParcelableArrayList("result");
            // The mask is replaced even when the list is absent; a missing "result2" reads as 0.
            currentPreset = data.getExtras().getInt("result2");
            if (presets != null) {
                presetAdapter.setNewData(presets);
            }
            if (presetAdapter.getItemCount() > 0) {
                mAddNewText.setText("修改预设程序");
            } else {
                mAddNewText.setText("新增预设程序");
            }
        }
    }

    /**
     * Draws one row per region: its hour range and its mode.
     */
    private class PresetProgramAdapter extends BaseQuickAdapter<PresetProgramEntity, BaseViewHolder> {


        public PresetProgramAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PresetProgramEntity item) {
            bindEntity(helper, item);
        }

        protected void bindEntity(BaseViewHolder holder, PresetProgramEntity entity) {

            // A one-hour region such as 7–7 is shown with the single-time format; wider ones use
            // the start–end format.
            if (entity.start == entity.end) {
                holder.setText(R.id.item_add_preset_program_list_time,
                        String.format(getString(R.string.label_format_time), entity.start));
            } else {
                holder.setText(R.id.item_add_preset_program_list_time,
                        String.format(getString(R.string.label_format_start_end_time), entity.start, entity.end));
            }

            // Mode 1 is labelled comfort mode; any other value is labelled energy-saving mode.
            holder.setText(R.id.item_add_preset_program_list_model,
                    entity.model == 1 ? "舒适模式" : "节能模式");
        }
    }
}

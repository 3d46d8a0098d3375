/*
 * Offers mute plus three volume steps in a bottom sheet, marks the step Heater5TState.getVolume
 * reports, and forwards the tapped step to a listener. Setup happens once in bindView: find the
 * four views, colour the current one, then attach a click handler to each. Every handler closes
 * the sheet before the listener, if any, is told the step.
 */
package cn.cydano.smarthome.ui.heater.t5.widgets;

import android.view.View;
import android.widget.TextView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * Bottom sheet with four volume options reporting 0 (mute) to 3; the current choice is read from
 * getVolume.
 */
public class VolumeSet5TDialog extends BaseBottomDialog {
    /**
     * The ids end in container, but these fields are typed TextView, so those layout views must be
     * TextViews or the assignments throw ClassCastException.
     */
    private TextView muteOption;  // 静音选项
    private TextView volumeOption1;  // 低档位容器
    private TextView volumeOption2;  // 中档位容器
    private TextView volumeOption3;  // 高档位容器
    private OnVolumeSetListener listener;

    public interface OnVolumeSetListener {
        void onOptionSelected(int option);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_volume_5t_set;
    }

    @Override
    public void bindView(View view) {
        muteOption = view.findViewById(R.id.volume_set_mute_container);
        volumeOption1 = view.findViewById(R.id.volume_set_1_container);
        volumeOption2 = view.findViewById(R.id.volume_set_2_container);
        volumeOption3 = view.findViewById(R.id.volume_set_3_container);

        // 默认高亮当前档位
        int volume = Heater5TState.getVolume();
        // With no default branch, a stored volume outside 0 to 3 leaves every option in its normal
        // colour.
        switch (volume) {
            case 0:
                muteOption.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 1:
                volumeOption1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 2:
                volumeOption2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 3:
                volumeOption3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
        }

        // 点击事件
        muteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 0 stands for mute, matching case 0 in the highlight switch.
                if (listener != null) listener.onOptionSelected(0);
            }
        });

        volumeOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(1);
            }
        });

        volumeOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(2);
            }
        });

        volumeOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(3);
            }
        });
    }

    /**
     * Holds one listener; passing null stops the reports, but taps still close the sheet.
     */
    public void setOnVolumeSetListener(OnVolumeSetListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a bottom dialog of four volume choices, highlights the current one and reports the tapped
 * index through OnVolumeSelectListener. The option views sit in an array in order, so a view's
 * index is the volume passed on. Storing the value is left to the listener.
 */
package cn.cydano.smarthome.widgets;

import android.view.View;
import android.widget.TextView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.device.DeviceManager;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * Bottom sheet with four volume options, 0 (mute) to 3; the current choice is read from
 * getBuzzerVolume, the value the selection is written to.
 */
public class VolumeSetDialog extends BaseBottomDialog {

    private TextView muteOption;
    private TextView volumeOption1;
    private TextView volumeOption2;
    private TextView volumeOption3;
    private OnVolumeSelectListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_volume_5t_set;
    }

    @Override
    public void bindView(View view) {
        muteOption = (TextView) view.findViewById(R.id.volume_set_mute_container);
        volumeOption1 = (TextView) view.findViewById(R.id.volume_set_1_container);
        volumeOption2 = (TextView) view.findViewById(R.id.volume_set_2_container);
        volumeOption3 = (TextView) view.findViewById(R.id.volume_set_3_container);
        TextView[] options = {muteOption, volumeOption1, volumeOption2, volumeOption3};
        int current = DeviceManager.getInstance().getBuzzerVolume();
        // A volume outside 0 to 3, such as -1 or 4, leaves every option in its default colour
        // instead of indexing past the array.
        if (current >= 0 && current < options.length) {
            options[current].setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        for (int i = 0; i < options.length; i++) {
            // Copied to a final local so that each click handler captures its own index, and
            // tapping options[2] reports 2.
            final int volume = i;
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs. With no listener set, a
                    // tap only closes the dialog.
                    dismiss();
                    if (listener != null) {
                        listener.onVolumeSelected(volume);
                    }
                }
            });
        }
    }

    /**
     * The field is read at click time, so a listener set after bindView still receives taps.
     */
    public void setOnVolumeSelectListener(OnVolumeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnVolumeSelectListener {

        void onVolumeSelected(int volume);

    }
}

/*
 * Bottom sheet with two hour wheels for a start and an end hour, plus cancel and confirm.
 * newInstance puts both hours in the fragment arguments, and onCreate loads them into startHour
 * and endHour. bindView decides what the wheels show from the current device in DeviceManager.
 * Scrolling either wheel updates its field, and confirm dismisses and passes both hours to the
 * listener.
 */
package cn.cydano.smarthome.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.SensorConfig;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brinovex.core.sdk.uikit.wheel.WheelHourPicker;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class TimePickerDialog extends BaseBottomDialog {

    private static final String START = "start";
    private static final String END   = "end";

    public static TimePickerDialog newInstance(int startHour, int endHour) {
        TimePickerDialog pickerDialog = new TimePickerDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(START, startHour);
        arguments.putInt(END, endHour);
        pickerDialog.setArguments(arguments);
        return pickerDialog;
    }

    private Button               cancelButton;
    private Button               confirmButton;
    private WheelHourPicker startPicker;
    private WheelHourPicker endPicker;
    /**
     * Hours as last shown on the wheels; after bindView they follow the wheels, not necessarily
     * the arguments.
     */
    private int                  startHour;
    private int                  endHour;

    private OnTimeSetListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_time_picker;
    }

    @Override
    public void bindView(View view) {
        cancelButton = (Button) view.findViewById(R.id.time_picker_cancel);
        confirmButton = (Button) view.findViewById(R.id.time_picker_confirm);
        startPicker = (WheelHourPicker) view.findViewById(R.id.time_picker_wheel_hour_start);
        endPicker = (WheelHourPicker) view.findViewById(R.id.time_picker_wheel_hour_end);
        // With no current device, the wheels keep their default selection. A SensorConfig device
        // shows the argument hours; any other device shows the sleep hours stored in
        // DeviceManager.
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            if (DeviceManager.getInstance().getCurrentDevice() instanceof SensorConfig) {
                startPicker.setSelectedHour(startHour);
                endPicker.setSelectedHour(endHour);
            } else {
                startPicker.setSelectedHour(DeviceManager.getInstance().getSleepStartHour());
                endPicker.setSelectedHour(DeviceManager.getInstance().getSleepEndHour());
            }
        }
        startPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object item, int position) {
                // Unboxes the wheel item, so items must be Integer or the cast throws
                // ClassCastException.
                startHour = (int) item;
            }
        });
        endPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object item, int position) {
                endHour = (int) item;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm reports the fields; cancel leaves them unreported.
                dismiss();
                if (listener != null) {
                    listener.onTimeSet(startHour, endHour);
                }
            }
        });
        // Re-reading the wheels last makes the fields match the screen, so confirming without
        // scrolling reports the displayed hours. This replaces the argument values whenever they
        // were not applied above.
        startHour = startPicker.getSelectedHour();
        endHour = endPicker.getSelectedHour();
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt gives 0 for a missing key; newInstance supplies both keys.
            startHour = arguments.getInt(START);
            endHour = arguments.getInt(END);
        }
    }

    public interface OnTimeSetListener {

        void onTimeSet(int startHour, int endHour);

    }

}

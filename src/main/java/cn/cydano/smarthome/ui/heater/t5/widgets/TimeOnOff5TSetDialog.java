/*
 * Lets the user pick one hour on a seek bar and reports it on confirm. bindView reads the power
 * state to choose the label, the title and which stored hour seeds the bar: the stop hour when the
 * heater is on, the start hour when it is off. While dragging, the seek bar updates the shown
 * number. selectedHour changes only when a drag ends, and confirm sends that value.
 */
package cn.cydano.smarthome.ui.heater.t5.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class TimeOnOff5TSetDialog extends BaseBottomDialog {
    private Button cancelButton;
    private Button confirmButton;
    private SeekBar hourSeekBar;
    private TextView hourText;
    /**
     * Holds the hour sent on confirm. It starts as the seeded stored hour and is replaced only in
     * onStopTrackingTouch.
     */
    private int selectedHour;
    private TextView labelText; // 开机/关机文字
    private TextView titleText; // 标题文字
    private OnTimeSetListener listener;

    public interface OnTimeSetListener {
        void onTimeSet(int hour);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_time_on_off;
    }

    @Override
    public void bindView(View view) {
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        hourSeekBar = view.findViewById(R.id.time_hour_seekbar);
        hourText = view.findViewById(R.id.time_on_off_hour);
        labelText = view.findViewById(R.id.time_on_off_label); // 开机/关机文字
        titleText = view.findViewById(R.id.tv_title); // 标题文字
        boolean isPowerOn = Heater5TState.isPowerOn();
        labelText.setText(isPowerOn ? "关机" : "开机");
        titleText.setText(isPowerOn ? "定时关机" : "定时开机");
        // 初始化小时
        byte timeStart = Heater5TState.getTimeStart();
        byte timeStop = Heater5TState.getTimeStop();
        // Example: powered on with timeStop 8, the text shows "8" and the progress is set to 8;
        // the byte widens to int for setProgress.
        hourText.setText(isPowerOn ? String.valueOf(timeStop) : String.valueOf(timeStart));
        hourSeekBar.setProgress(isPowerOn ? timeStop : timeStart);
        selectedHour = isPowerOn ? timeStop : timeStart;
        hourSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rewrite the text, so the initial setProgress call above leaves
                // it as set.
                if (fromUser) {
                    hourText.setText(String.valueOf(progress));
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reading the progress when the finger lifts keeps the confirmed hour at the
                // drag's end point.
                selectedHour = seekBar.getProgress();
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
                dismiss();
                // Cancel dismisses without calling the listener; only confirm reports an hour.
                if (listener != null) listener.onTimeSet(selectedHour);
            }
        });
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }
}

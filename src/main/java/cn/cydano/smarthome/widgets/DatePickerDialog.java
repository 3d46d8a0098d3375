/*
 * Shows a bottom sheet with a wheel date picker and cancel and confirm buttons. As the user
 * scrolls, the wheel's selection is tracked in selectedDate. Confirm dismisses the sheet and hands
 * that date to the registered listener, while cancel only dismisses.
 */
package cn.cydano.smarthome.widgets;

import android.view.View;
import android.widget.Button;

import cn.cydano.smarthome.R;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;

import java.util.Date;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class DatePickerDialog extends BaseBottomDialog {

    private Button      cancelButton;
    private Button      confirmButton;
    private WheelDatePicker datePicker;

    /**
     * Latest date shown by the wheel; it is seeded in bindView, so it is set as soon as the view
     * is bound.
     */
    private Date selectedDate;

    private OnDateConfirmListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public void bindView(View view) {
        cancelButton = (Button) view.findViewById(R.id.date_picker_cancel);
        confirmButton = (Button) view.findViewById(R.id.date_picker_confirm);
        datePicker = (WheelDatePicker) view.findViewById(R.id.date_picker_view);
        // Seeding from the wheel's current date means confirming without scrolling still reports
        // the date on screen.
        selectedDate = datePicker.getCurrentDate();
        datePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker wheelDatePicker, Date date) {
                selectedDate = date;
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
                // Dismisses before notifying; with no listener set, the chosen date is dropped.
                dismiss();
                if (listener != null) {
                    listener.onDateSelected(selectedDate);
                }
            }
        });
    }

    public void setOnDateConfirmListener(OnDateConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the confirmed date, once per confirm tap while a listener is set.
     */
    public interface OnDateConfirmListener {

        void onDateSelected(Date date);

    }

}

// Stand-in for WheelPicker (com.aigestudio.wheelpicker.widgets.WheelDatePicker): year, month and day wheels reporting the picked date.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {

    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Years run fifty either side of the current year here, a far narrower span than the
        // library's year wheel gives by default.
        yearPicker = addWheel(context, range(year - 50, year + 50), 50);
        monthPicker = addWheel(context, range(1, 12), today.get(Calendar.MONTH));
        dayPicker = addWheel(context, range(1, today.getActualMaximum(Calendar.DAY_OF_MONTH)),
                today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private WheelPicker addWheel(Context context, List<Integer> data, int position) {
        WheelPicker picker = new WheelPicker(context);
        picker.setData(data);
        picker.setSelectedItemPosition(position);
        picker.setOnItemSelectedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(i);
        }
        return values;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((Integer) yearPicker.getData().get(yearPicker.getCurrentItemPosition()),
                monthPicker.getCurrentItemPosition(), dayPicker.getCurrentItemPosition() + 1);
        return calendar.getTime();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((Integer) yearPicker.getData().get(yearPicker.getCurrentItemPosition()),
                monthPicker.getCurrentItemPosition(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (picker != dayPicker && dayPicker.getData().size() != days) {
            int day = Math.min(dayPicker.getCurrentItemPosition(), days - 1);
            dayPicker.setData(range(1, days));
            dayPicker.setSelectedItemPosition(day);
        }
        if (listener != null) {
            listener.onDateSelected(this, getCurrentDate());
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }
}

/*
 * Wheel picker whose data is the hours 0 to 23, built so that each item's position equals its
 * hour.
 */
package com.brinovex.core.sdk.uikit.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 小时选择滚轮，数据为0到23的Integer
 */
public class WheelHourPicker extends WheelPicker {

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is built in ascending order, so index n holds hour n, and both accessors below
        // depend on that.
        List<Integer> hours = new ArrayList<Integer>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(hour);
        }
        setData(hours);
    }

    public void setSelectedHour(int hour) {
        // Uses the hour directly as the position, so valid input is 0 to 23.
        setSelectedItemPosition(hour);
    }

    public int getSelectedHour() {
        // Reads back the boxed Integer at the current position; with position 9, this returns 9.
        return (Integer) getData().get(getCurrentItemPosition());
    }
}

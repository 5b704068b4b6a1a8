// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): year/month/day/hour/minute/second wheels within a range.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;
    private static final String[] DEFAULT_LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[6];
    /** Lowest value each wheel currently offers (its adapter starts there). */
    private final int[] mins = new int[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options.context, options);
        initViews();
        start = Calendar.getInstance();
        if (options.startDate != null) start.setTimeInMillis(options.startDate.getTimeInMillis());
        else start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = Calendar.getInstance();
        if (options.endDate != null) end.setTimeInMillis(options.endDate.getTimeInMillis());
        else end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (end.before(start)) end.setTimeInMillis(start.getTimeInMillis());
        String[] labels = {options.labelYear, options.labelMonth, options.labelDay,
                options.labelHours, options.labelMinutes, options.labelSeconds};
        boolean[] type = options.type6 != null && options.type6.length == 6 ? options.type6
                : new boolean[]{true, true, true, false, false, false};
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = newWheel();
            wheels[i].setCyclic(options.cyclic);
            wheels[i].setLabel(labels[i] != null ? labels[i] : DEFAULT_LABELS[i]);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> {
                rebuildBelow(field);
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(currentDate());
                }
            });
        }
        setDate(options.date);
        if (!options.textContentTitle.isEmpty()) setTitleText(options.textContentTitle);
    }

    private int value(int field) {
        return mins[field] + wheels[field].getCurrentItem();
    }

    private static int get(Calendar c, int field) {
        switch (field) {
            case YEAR: return c.get(Calendar.YEAR);
            case MONTH: return c.get(Calendar.MONTH) + 1;
            case DAY: return c.get(Calendar.DAY_OF_MONTH);
            case HOUR: return c.get(Calendar.HOUR_OF_DAY);
            case MINUTE: return c.get(Calendar.MINUTE);
            default: return c.get(Calendar.SECOND);
        }
    }

    /** Whether all fields above `field` equal those of c (so c bounds this field). */
    private boolean prefixEquals(Calendar c, int field) {
        for (int f = 0; f < field; f++) {
            if (value(f) != get(c, f)) return false;
        }
        return true;
    }

    private int fieldMax(int field) {
        switch (field) {
            case YEAR: return end.get(Calendar.YEAR);
            case MONTH: return 12;
            case DAY: {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(value(YEAR), value(MONTH) - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            case HOUR: return 23;
            default: return 59;
        }
    }

    /** Sets the wheel of `field` to its allowed range, keeping `wanted` if it lies inside it. */
    private void setupField(int field, int wanted) {
        int min = field == YEAR ? start.get(Calendar.YEAR) : field == MONTH || field == DAY ? 1 : 0;
        int max = fieldMax(field);
        if (field != YEAR) {
            if (prefixEquals(start, field)) min = Math.max(min, get(start, field));
            if (prefixEquals(end, field)) max = Math.min(max, get(end, field));
        }
        if (max < min) max = min;
        mins[field] = min;
        wheels[field].setAdapter(new NumericWheelAdapter(min, max));
        int v = Math.max(min, Math.min(max, wanted));
        wheels[field].setCurrentItem(v - min);
    }

    /** After `field` changed, recomputes the ranges of the smaller fields, keeping their values when possible. */
    private void rebuildBelow(int field) {
        for (int f = field + 1; f < 6; f++) {
            setupField(f, value(f));
        }
    }

    /** Opens the wheels at this date (clamped to the range); null means now. */
    public void setDate(Calendar date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTimeInMillis(date.getTimeInMillis());
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
        for (int f = 0; f < 6; f++) {
            setupField(f, get(c, f));
        }
    }

    private Date currentDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(YEAR), value(MONTH) - 1, value(DAY), value(HOUR), value(MINUTE), value(SECOND));
        return c.getTime();
    }

    /** The date the wheels show. */
    public Date getDate() {
        return currentDate();
    }

    public boolean isLunarCalendar() {
        // This stub always returns false, while the library's TimePickerView reports whether its
        // lunar-calendar mode is on.
        return false;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(currentDate(), clickView);
        }
    }
}

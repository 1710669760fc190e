// Stand-in for Android-PickerView (com.bigkoo.pickerview.TimePickerView and its Builder), which is
// not served. Shows one wheel per field that setType switches on (year, month, day, hour, minute,
// second), limited to the range, starting at the set date (now when none or null); on 确定 calls
// onTimeSelect with the chosen Date, whose hidden fields are day 1 and time 0.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) {
                this.type = type.clone();
            }
            return this;
        }

        /** The date selected when the picker opens; null means now. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and latest date; either may be null for no limit. */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The first and last year. */
        public Builder setRange(int startYear, int endYear) {
            Calendar s = Calendar.getInstance();
            s.clear();
            s.set(Math.min(startYear, endYear), Calendar.JANUARY, 1);
            Calendar e = Calendar.getInstance();
            e.clear();
            e.set(Math.max(startYear, endYear), Calendar.DECEMBER, 31, 23, 59, 59);
            this.start = s;
            this.end = e;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    /** The selected year, month (0-11), day, hour, minute, second. */
    private final int[] values = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        type = builder.type;
        start = copyOr(builder.start, 1900);
        end = copyOr(builder.end, 2100);
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }
        setDate(builder.date);
    }

    private static Calendar copyOr(Calendar c, int year) {
        Calendar copy = Calendar.getInstance();
        if (c != null) {
            copy.setTimeInMillis(c.getTimeInMillis());
        } else {
            copy.clear();
            if (year == 1900) {
                copy.set(year, Calendar.JANUARY, 1);
            } else {
                copy.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
            }
        }
        return copy;
    }

    /** The date selected the next time the picker opens; null means now. */
    public void setDate(Calendar date) {
        Calendar d = date != null ? date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = d.get(FIELDS[i]);
        }
        normalize();
    }

    /** Clamps values into the range, field by field, and shows them on the wheels. */
    private void normalize() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min;
            int max;
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                min = 1;
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                min = i == 0 ? start.get(field) : 0;
                max = i == 0 ? end.get(field) : (i == 1 ? 11 : (i == 3 ? 23 : 59));
            }
            if (atStart && i > 0) {
                min = Math.max(min, start.get(field));
            }
            if (atEnd && i > 0) {
                max = Math.min(max, end.get(field));
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                int shift = i == 1 ? 1 : 0;
                wheel.setMinValue(min + shift);
                wheel.setMaxValue(max + shift);
                wheel.setValue(values[i] + shift);
            }
            atStart = atStart && values[i] == start.get(field);
            atEnd = atEnd && values[i] == end.get(field);
        }
    }

    @Override
    protected void buildWheels(LinearLayout row) {
        for (int i = 0; i < 6; i++) {
            wheels[i] = null;
            if (type[i]) {
                final int index = i;
                NumberPicker wheel = addWheel(row);
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        values[index] = index == 1 ? newVal - 1 : newVal;
                        normalize();
                    }
                });
                wheels[i] = wheel;
            }
        }
        normalize();
    }

    @Override
    protected void onConfirm(View confirmButton) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Fields that are not shown: day 1, time 0.
        c.set(values[0], values[1], type[2] ? values[2] : 1,
                type[3] ? values[3] : 0, type[4] ? values[4] : 0, type[5] ? values[5] : 0);
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), confirmButton);
        }
    }
}

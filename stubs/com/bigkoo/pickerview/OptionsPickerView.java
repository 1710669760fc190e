// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView and its Builder), which
// is not served. Shows one wheel with the items of setPicker (their toString()), and a second wheel
// with the sub-items of the selected item when two levels are given; on 确定 calls onOptionsSelect
// with the chosen indexes (options3 is always 0).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Text size of the wheel items in sp; kept for the caller, the platform wheel sizes its own text. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            OptionsPickerView<T> view = new OptionsPickerView<>(context, listener);
            view.title = title;
            return view;
        }
    }

    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private List<List<T>> subItems;
    private int option1;
    private int option2;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    public void setPicker(List<T> items, List<List<T>> subItems) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.subItems = subItems;
        option1 = 0;
        option2 = 0;
    }

    private static String[] labels(List<?> list) {
        String[] labels = new String[Math.max(1, list == null ? 0 : list.size())];
        labels[0] = "";
        for (int i = 0; list != null && i < list.size(); i++) {
            labels[i] = String.valueOf(list.get(i));
        }
        return labels;
    }

    private static void fill(NumberPicker wheel, List<?> list, int value) {
        String[] labels = labels(list);
        // Shrink before swapping the labels, so the wheel never holds more values than labels.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.min(value, labels.length - 1));
    }

    private List<T> subList() {
        if (subItems == null || option1 >= subItems.size()) {
            return null;
        }
        return subItems.get(option1);
    }

    @Override
    protected void buildWheels(LinearLayout row) {
        wheel1 = addWheel(row);
        fill(wheel1, items, option1);
        wheel2 = null;
        if (subItems != null) {
            wheel2 = addWheel(row);
            fill(wheel2, subList(), option2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option1 = newVal;
                    option2 = 0;
                    fill(wheel2, subList(), 0);
                }
            });
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option2 = newVal;
                }
            });
        } else {
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option1 = newVal;
                }
            });
        }
    }

    @Override
    protected void onConfirm(View confirmButton) {
        // Nothing to choose from: no call, as the callers index their lists with the result.
        if (items.isEmpty()) {
            return;
        }
        if (listener != null) {
            listener.onOptionsSelect(option1, option2, 0, confirmButton);
        }
    }
}

/*
 * Bottom-sheet picker dialog that builds one or two NumberPicker wheels on demand and, on confirm,
 * turns the current selection into one string for the callback. Each setup method (text list,
 * year-month, plate number) sets the mode, rebuilds the wheels through setWheels and fills them
 * through fill. choose later reads the wheels by that mode, so the wheels and the mode must come
 * from the same setup call. The year wheel stores indexes offset from minYear, and both
 * setDateWheel2 and choose rely on that. Plate mode also shows an input field whose text is
 * checked before the callback runs.
 */
package com.soltedor.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soltedor.org.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部滚轮选择对话框: 文字列表 / 年月 / 车牌号
 * 点 "确定" 时把选中的结果交给 OnChooseCallBack 并关闭; 调用方自己 show()
 */
public class WheelDialog extends Dialog {

    /**
     * 车牌省份简称
     */
    private static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖",
            "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏",
            "川", "宁", "琼"};
    /**
     * 车牌字母 (不含 I, O)
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Decides how choose reads the wheels; the last setup method called sets it.
     */
    private enum Type {TEXT, DATE, CAR}

    /**
     * Defaults to TEXT. With no setup call, choose takes the TEXT branch, finds textItems empty
     * and only dismisses.
     */
    private Type type = Type.TEXT;

    private final TextView titleView;
    private final LinearLayout container;
    private final EditText editView;
    /**
     * Rebuilt by each setup call; index 0 is the left wheel.
     */
    private final List<NumberPicker> wheels = new ArrayList<>();

    private String[] textItems = new String[0];
    /**
     * Bounds of the year wheel. Wheel value 0 stands for minYear, so the year is minYear + value.
     */
    private int minYear;
    private int maxYear;

    private OnChooseCallBack onChooseCallBack;

    public WheelDialog(Context context) {
        // The layout is set in the constructor so the views can be looked up at once and the
        // setters can be chained before show().
        super(context, R.style.cc_dialog);
        setContentView(R.layout.cc_wheel_dialog);
        titleView = (TextView) findViewById(R.id.cc_wheel_title);
        container = (LinearLayout) findViewById(R.id.cc_wheel_container);
        editView = (EditText) findViewById(R.id.cc_wheel_edit);
        findViewById(R.id.cc_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK does not dismiss directly, because choose keeps the dialog open when the plate text
        // is invalid.
        findViewById(R.id.cc_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are changed after super.onCreate so the dialog spans the full width
        // and sits at the bottom at its content height.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    public static WheelDialog getIns(Context cx) {
        return new WheelDialog(cx);
    }

    public WheelDialog setDialogTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public WheelDialog setOnChooseCallBack(OnChooseCallBack callBack) {
        this.onChooseCallBack = callBack;
        return this;
    }

    /**
     * 单个文字滚轮, 结果为选中的文字
     */
    public WheelDialog setTextWheel(String[] items) {
        type = Type.TEXT;
        // A null array becomes empty, so fill gives one blank slot and choose dismisses without
        // calling back.
        textItems = items == null ? new String[0] : items;
        setWheels(1);
        editView.setVisibility(View.GONE);
        fill(wheels.get(0), textItems, 0);
        return this;
    }

    /**
     * 年, 月 两个滚轮, 年份从 year 到今年, 结果为 "yyyy-MM"; 默认选中当前月
     */
    public WheelDialog initDefaultValueByMinYear(int year) {
        type = Type.DATE;
        Calendar now = Calendar.getInstance();
        maxYear = now.get(Calendar.YEAR);
        // A min year later than the current year is clamped, so the year wheel always has at least
        // one entry. For example, 1990 with a current year of 2024 gives 35 entries, 1990 to 2024.
        minYear = Math.min(year, maxYear);
        setWheels(2);
        editView.setVisibility(View.GONE);
        String[] years = new String[maxYear - minYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (minYear + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        // Selects the last entry, the current year. Calendar.MONTH is zero-based, which matches
        // the month wheel indexes 0 to 11.
        fill(wheels.get(0), years, years.length - 1);
        fill(wheels.get(1), months, now.get(Calendar.MONTH));
        return this;
    }

    /**
     * 选中 "yyyy-MM" 所指的年月 (先调用 initDefaultValueByMinYear); 格式不对时不变
     */
    public WheelDialog setDateWheel2(String current) {
        // Applies only after initDefaultValueByMinYear; in other modes the wheels are not year and
        // month.
        if (type != Type.DATE || TextUtils.isEmpty(current)) {
            return this;
        }
        // For "2021-07" with minYear 2019, year index 2 and month index 6 are selected. Text
        // without "-" makes parts[1] throw ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException. Both are RuntimeExceptions caught below, so the wheels stay
        // unchanged; out-of-range values are ignored too.
        String[] parts = current.split("-");
        try {
            int y = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            if (y >= minYear && y <= maxYear && m >= 1 && m <= 12) {
                wheels.get(0).setValue(y - minYear);
                wheels.get(1).setValue(m - 1);
            }
        } catch (RuntimeException e) {
            // 保持当前选择
        }
        return this;
    }

    /**
     * 车牌号: 省份, 字母两个滚轮加后 5~6 位输入, 结果如 "苏A12345"
     */
    public WheelDialog setCarBind() {
        type = Type.CAR;
        setWheels(2);
        fill(wheels.get(0), PROVINCES, 0);
        fill(wheels.get(1), LETTERS, 0);
        editView.setText("");
        editView.setVisibility(View.VISIBLE);
        return this;
    }

    private void setWheels(int count) {
        // Old pickers and the list are cleared together so wheels.get(i) always matches visible
        // picker i.
        container.removeAllViews();
        wheels.clear();
        for (int i = 0; i < count; i++) {
            NumberPicker picker = new NumberPicker(getContext());
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // values change only by scrolling.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping, the wheel stops at the first and last item.
            picker.setWrapSelectorWheel(false);
            // Zero width with weight 1 shares the row width equally among the wheels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            container.addView(picker, lp);
            wheels.add(picker);
        }
    }

    private void fill(NumberPicker picker, String[] values, int selected) {
        // Displayed values are cleared first, then the range is set, then the new array is
        // applied. NumberPicker rejects a displayed array shorter than its range, so this order
        // keeps the array and the range consistent at each step.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty array still gives the range 0..0, one slot with no label.
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? null : values);
        // Clamps selected into 0..length-1. With an empty array, min(selected, -1) is -1, which is
        // raised to 0.
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    private void choose() {
        String result;
        switch (type) {
            case DATE:
                // Year index 2 with minYear 2019 and month index 6 give "2021-07"; %02d pads the
                // month to two digits.
                result = String.format(Locale.CHINA, "%d-%02d", minYear + wheels.get(0).getValue(), wheels.get(1).getValue() + 1);
                break;
            case CAR:
                // The input is trimmed and upper-cased, so "a1234 " becomes "A1234" and passes the
                // 5-to-6 character check.
                String rest = editView.getText().toString().trim().toUpperCase(Locale.US);
                if (!rest.matches("[A-Z0-9]{5,6}")) {
                    // On bad input the error shows on the field and the dialog stays open with no
                    // callback.
                    editView.setError(getContext().getString(R.string.cc_wheel_car_error));
                    return;
                }
                result = PROVINCES[wheels.get(0).getValue()] + LETTERS[wheels.get(1).getValue()] + rest;
                break;
            default:
                // An empty list has nothing to return, so the dialog closes without a callback.
                if (textItems.length == 0) {
                    dismiss();
                    return;
                }
                result = textItems[wheels.get(0).getValue()];
                break;
        }
        // The callback runs after dismiss and is skipped when none was set.
        dismiss();
        if (onChooseCallBack != null) {
            onChooseCallBack.onResult(result);
        }
    }

    /**
     * Receives the string built by choose: the item text, "yyyy-MM", or the plate.
     */
    public interface OnChooseCallBack {
        void onResult(String result);
    }
}

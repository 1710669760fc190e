package com.soltedor.org.park.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入车牌: a key grid under the 8 single-character plate boxes. Box 0 takes a province, box 1 a
 * letter, boxes 2-7 letters or digits; the 8th box (new-energy plates) may stay empty. Picking a
 * key fills the box and moves on to the next one.
 */
public class CarNumberChooseWindow extends PopupWindow {

    /** Province grid (same order as CarNumberPopWindow). */
    private static final String[] PROVINCES = new String[]{
            "苏", "京", "津", "沪", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "川", "青", "藏", "琼", "宁", "渝"
    };
    /** Letter grid, A to Z (the default, index 2, is the same "C" that CarNumberPopWindow starts on). */
    private static final String[] LETTERS = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    /** Digits and letters for the rest of the plate (no I or O on plates). */
    private static final String[] CHARS = new String[]{
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    private final List<TextView> boxes;
    /** Chosen key per box, -1 none. */
    private final int[] positions;
    private final GridView gridview;
    private final KeyAdapter adapter = new KeyAdapter();
    private LinearLayout anchor;
    private int box;

    public CarNumberChooseWindow(Activity context, LinearLayout linearLayout, ArrayList<TextView> boxes, ArrayList<Integer> defaultPosition) {
        this.boxes = boxes;
        this.anchor = linearLayout;
        positions = new int[boxes.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = i < defaultPosition.size() ? defaultPosition.get(i) : -1;
            String[] keys = keys(i);
            if (positions[i] >= 0 && positions[i] < keys.length) {
                boxes.get(i).setText(keys[positions[i]]);
            } else {
                positions[i] = -1;
            }
        }
        View conentView = LayoutInflater.from(context).inflate(R.layout.addcar_popup_dialog, null);
        setContentView(conentView);
        // 与车牌输入框同宽
        setWidth(linearLayout == null || linearLayout.getWidth() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : linearLayout.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        gridview = (GridView) conentView.findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positions[box] = position;
                CarNumberChooseWindow.this.boxes.get(box).setText(keys(box)[position]);
                if (box < positions.length - 1) {
                    // 下一位
                    box++;
                    adapter.notifyDataSetChanged();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Opens the key grid for box {@code boxIndex} under the boxes (or switches the open grid to
     * that box).
     */
    public void showPopupWindow(LinearLayout parent, int boxIndex) {
        box = Math.max(0, Math.min(boxIndex, positions.length - 1));
        adapter.notifyDataSetChanged();
        if (parent != null) {
            anchor = parent;
        }
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    /** The plate as 8 characters, one per box ("" where a box is empty). */
    public String[] getResult() {
        String[] result = new String[boxes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = boxes.get(i).getText().toString().trim();
        }
        return result;
    }

    private static String[] keys(int boxIndex) {
        return boxIndex == 0 ? PROVINCES : boxIndex == 1 ? LETTERS : CHARS;
    }

    private class KeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keys(box).length;
        }

        @Override
        public Object getItem(int position) {
            return keys(box)[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.carnumber_item, parent, false);
            TextView textview = (TextView) view.findViewById(R.id.item);
            textview.setText(keys(box)[position]);
            textview.setBackgroundResource(positions[box] == position ? R.drawable.bg_carnumber_pannel : R.drawable.bg_carnumber_pannel2);
            return view;
        }
    }
}

/*
 * Drop-down grid for picking a plate prefix in two steps, writing each choice into a TextView
 * supplied by the caller. The grid first lists the 31 province characters in textnum; a pick
 * replaces the text with that character, a space and the old last character, then swaps carnum to
 * the 26 letters in textnum2. A letter pick replaces the last character and dismisses the window.
 * Each pick also broadcasts its position, and clickTemp holds the position drawn with the
 * highlighted background.
 */
package com.soltedor.org.park.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;

/**
 * 选择车牌
 */

public class CarNumberPopWindow extends PopupWindow {
    int unused;
    private View conentView;
    private LayoutInflater layoutInflater;
    private GridView gridview = null;
    private String[] carnum;
    private int clickTemp;
    private int clickTemp2;
    ImageAdapter myAdapter;
    CommomUtil commomutil;
    private String[] textnum2 = new String[]{
            "C", "A", "B", "D", "E", "F", "G", "H", "I", "J", "K", "L", "N", "M", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    private String[] textnum = new String[]{
            "苏", "京", "津", "沪", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "川", "青", "藏", "琼", "宁", "渝"
    };


    /**
     * clickTempdata is the province position highlighted at first, and clickTempdata2 the letter
     * position highlighted once the grid switches to letters.
     */
    public CarNumberPopWindow(final Activity context, final TextView textview, LinearLayout linearLayout, int clickTempdata, int clickTempdata2, final ImageView addcardown) {
        this.clickTemp = clickTempdata;
        this.clickTemp2 = clickTempdata2;
        carnum = textnum;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.addcar_popup_dialog, null);
        // 设置PopupWindow的宽度和高度
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // The window takes the width of linearLayout, which is 0 until that layout has been
        // measured, so the window should be built after the screen is laid out.
        int bw = linearLayout.getWidth();
        this.setContentView(conentView);
        this.setWidth(bw);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 点击外部可关闭
        this.setOutsideTouchable(true);

        this.update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {    //窗口隐藏的监听

            @Override
            public void onDismiss() {
                // Resets the arrow to addcar_up before spinning it; this runs both after a letter
                // pick and after a touch outside the window.
                addcardown.setBackgroundResource(R.mipmap.addcar_up);
                startAnimation1(addcardown);
            }
        });

        /**
         * 设置车牌适配器
         * */

        myAdapter = new ImageAdapter(context);

        gridview = (GridView) conentView.findViewById(R.id.gridview);
        gridview.setAdapter(myAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                myAdapter.notifyDataSetChanged();
                // carnum.length tells the two steps apart: 26 means the letter grid is showing,
                // while the province grid has 31 entries.
                if (carnum.length == 26) {
                    String textvalue1 = textview.getText().toString().trim();
                    // Keeps all but the last character and appends the letter: "京 A" with B at
                    // position 2 becomes "京 B". In both branches the text must not be empty, or
                    // substring throws.
                    String textvalue2 = textvalue1.substring(0, textvalue1.length() - 1);
                    Intent itn = new Intent("CarnumberPopwindowClickTempData2");
                    itn.putExtra("clickTemp2", position);
                    context.sendBroadcast(itn);
                    textview.setText(textvalue2 + carnum[position]);
                    dismiss();
                } else {
                    String textvalue1 = textview.getText().toString().trim();
                    // Keeps only the old last character, so "苏 A" with 京 at position 1 becomes "京
                    // A".
                    String textvalue2 = textvalue1.substring(textvalue1.length() - 1);
                    Intent itn = new Intent("CarnumberPopwindowClickTempData");
                    itn.putExtra("clickTemp", position);
                    context.sendBroadcast(itn);
                    // Moves the highlight to the remembered letter position before the grid
                    // switches to letters; the window stays open for the second pick.
                    myAdapter.setSeclection(clickTemp2);
                    textview.setText(carnum[position] + " " + textvalue2);
                    carnum = textnum2;
                }
            }
        });
    }

    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public void setSeclection(int position1) {
            clickTemp = position1;
        }

        public int getCount() {
            return carnum.length;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Inflates a new row on every call; convertView is never reused.
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.carnumber_item, null);

                /**
                 * 设置车牌背景
                 * */
                TextView textview = (TextView) view.findViewById(R.id.item);
                textview.setText(carnum[position]);
                // Only the row at clickTemp gets bg_carnumber_pannel; every other row gets
                // bg_carnumber_pannel2.
                if (clickTemp == position) {
                    textview.setBackgroundResource(R.drawable.bg_carnumber_pannel);
                } else {
                    textview.setBackgroundResource(R.drawable.bg_carnumber_pannel2);
                }

            }
            return view;
        }
    }

    /**
     * Toggles the window: it drops it below parent when hidden and dismisses it when already
     * showing, which also fires the dismiss listener.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    /**
     * 旋转动画
     * */
    public void startAnimation1(View view) {
        // Spins from 0 to 540 degrees over 500 ms, one and a half turns, so the view ends turned
        // 180 degrees from its start.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0f,540f});
        animator.setDuration(500);
        animator.start();
    }
}

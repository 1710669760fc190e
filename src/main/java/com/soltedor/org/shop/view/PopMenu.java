/*
 * Shows a ListView of menu items in a PopupWindow that drops down below an anchor view. The caller
 * supplies the items with setAdapter and opens the window with showDownPopupWindow, which sizes
 * the height by measuring the list's rows, so the adapter must be set first. Tapping an item
 * dismisses the window and reports both the position stored at show time and the row index to
 * OnPopMunuItemClick.
 */
package com.soltedor.org.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 自定义弹出菜单PopMenu
 */
public class PopMenu extends PopupWindow implements AdapterView.OnItemClickListener {

    private View conentView;
    private ListView listView;
    private OnPopMunuItemClick listener;
    /**
     * Caller-chosen index stored by showDownPopupWindow and passed back as the first index in
     * click.
     */
    int position;

    /**
     * @param listener
     * @Title: setOnItemClickLister
     * @Description: 把菜单项的点击事件暴露出去
     */
    public void setOnItemClickLister(OnPopMunuItemClick listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before notifying. The callback gets the stored show-time position as its
        // second argument and the tapped row as its third.
        dismiss();
        if (listener != null)
            listener.click(view, this.position, position);
    }

    public PopMenu setBackgroundResource(int color) {
        conentView.setBackgroundResource(color);
        return this;
    }

    public PopMenu(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.default_listview_notitle2, null);
        conentView.setBackgroundResource(R.color.window_bg2);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
        conentView.startAnimation(anim);

        listView = (ListView) conentView.findViewById(R.id.list_view);
        listView.setSelector(new ColorDrawable(Color.parseColor("#30808080")));
        listView.setOnItemClickListener(this);
        this.setContentView(conentView);
        // With focusable and outside-touchable set, the back key and taps outside the window
        // dismiss it; the transparent background drawable set below is what lets PopupWindow
        // detect those outside touches.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0x0000);
        this.setBackgroundDrawable(dw);
    }

    public void showDownPopupWindow(View parent, int weight, int hight, int position) {
        this.position = position;
        this.setWidth(weight);
        // Height comes from measuring the adapter's rows and is capped at
        // AutoUtils.getPercentHeightSize(500), so a long list scrolls instead of growing past that
        // size.
        int height = CommomUtil.getIns().getListViewHeightBasedOnChildren(listView);
        if (height > AutoUtils.getPercentHeightSize(500)) {
            height = AutoUtils.getPercentHeightSize(500);
        }
        this.setHeight(height);
        // The horizontal offset is half the anchor's layout-param width: a width of 300 gives 150,
        // and MATCH_PARENT (-1) gives 0 after integer division.
        showAsDropDown(parent, parent.getLayoutParams().width / 2, hight);
    }

    public void showDownPopupWindow(View parent, int weight, int position) {
        // Same as the four-argument form, with a vertical offset of 0.
        showDownPopupWindow(parent, weight, 0, position);
    }

    /**
     * @param adapter
     * @Title: setAdapter
     * @Description: 设置菜单项
     */
    public void setAdapter(BaseAdapter adapter) {
        if (listView != null)
            listView.setAdapter(adapter);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * @ClassName: OnPopMunuItemClick
     * @Description: 菜单项的点击回调接口
     */
    public interface OnPopMunuItemClick {
        public void click(View view, int postion, int childPostion);
    }

}

/*
 * Shows a list in a focusable drop-down popup anchored to a view, and reports a tap as the index
 * the caller passed when showing plus the tapped row. The constructor inflates the list layout,
 * routes the list's item clicks to this class and lets outside touches close the popup. Set the
 * adapter before calling showDownPopupWindow, because the popup height is computed from the list's
 * children at show time.
 */
package com.soltedor.org.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.zhy.autolayout.utils.AutoUtils;

public class PopMenu extends PopupWindow implements AdapterView.OnItemClickListener {
	private View conentView;
	private ListView listView;
	private OnPopMunuItemClick listener;
	/**
	 * Index given to the latest showDownPopupWindow call; it is reported back as the parent
	 * argument of click.
	 */
	int position;

	public void setOnItemClickLister(OnPopMunuItemClick listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes before the listener runs, so the listener sees it already dismissed.
		dismiss();
		if (listener != null) {
			listener.click(view, this.position, position);
		}
	}

	public interface OnPopMunuItemClick {
		void click(View view, int parent, int son);
	}

	public PopMenu(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.default_listview_notitle2, null);
		conentView.setBackgroundResource(R.color.white);
		conentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top));
		listView = (ListView) conentView.findViewById(R.id.list);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(this);
		setContentView(conentView);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
	}

	/**
	 * weight is the popup width and hight the vertical offset; the measured list height is capped
	 * at AutoUtils.getPercentHeightSize(500), so a long list scrolls inside the popup.
	 */
	public void showDownPopupWindow(View parent, int weight, int hight, int position) {
		this.position = position;
		setWidth(weight);
		int height = CommomUtil.getIns().getListViewHeightBasedOnChildren(listView);
		if (height > AutoUtils.getPercentHeightSize(500)) {
			height = AutoUtils.getPercentHeightSize(500);
		}
		setHeight(height);
		// The horizontal offset is half of the anchor's layout-params width, not its measured
		// width.
		showAsDropDown(parent, parent.getLayoutParams().width / 2, hight);
	}

	/**
	 * Same as the four-argument form with a vertical offset of 0.
	 */
	public void showDownPopupWindow(View parent, int weight, int position) {
		this.showDownPopupWindow(parent, weight, 0, position);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}
}

/*
 * Binds PubModel items into a single-text row, showing each name after one leading space; the
 * three-argument constructor fills the adapter with the given items.
 */
package com.soltedor.org.shop;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.pub.PubModel;

import java.util.List;

public class ShopTypeAdapter extends CcBaseAdapter<PubModel> {

	public ShopTypeAdapter(Context context, CommomUtil commomUtil, List<PubModel> list) {
		super(context, R.layout.item_text_defaut, commomUtil);
		// The backing list is cleared first, so the given items become its only entries; list must
		// be non-null.
		mDatas.clear();
		mDatas.addAll(list);
	}

	public ShopTypeAdapter(Context context, CommomUtil commonUtil) {
		super(context, R.layout.item_text_defaut, commonUtil);
	}

	@Override
	public void convert(CcViewHolder helper, PubModel item) {
		helper.setText(R.id.default_text, " " + item.getName());
	}

}

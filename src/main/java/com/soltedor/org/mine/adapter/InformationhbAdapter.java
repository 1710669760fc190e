/*
 * Binds each hobby item to one row of the item_information_hobby layout, where the row shows only
 * the item's name; the CommomUtil instance is passed straight through to the base adapter.
 */
package com.soltedor.org.mine.adapter;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.mine.mode.hobbyModel;

public class InformationhbAdapter extends CcBaseAdapter<hobbyModel> {

    public InformationhbAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_information_hobby, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, hobbyModel item) {
        helper.setText(R.id.information_hobby,item.getName());
    }
}

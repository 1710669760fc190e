/*
 * Binds each record's name and code into a list row and opens PropertyEditActivity for that record
 * when the row's edit control is tapped.
 */
package com.soltedor.org.community.property;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.community.model.PropertyModel;

import java.util.List;

public class PropertyListAdapter extends SuperAdapter<PropertyModel> {

    int type = 0;

    public PropertyListAdapter(Context context, List<PropertyModel> items, int type) {
        super(context, items, R.layout.item_wather);
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final PropertyModel item) {
        helper.setText(R.id.msg, item.getName());
        helper.setText(R.id.proCardCode, item.getProCardCode());
        // The tapped record goes to the edit screen as a Parcelable extra, together with the bill
        // type given to the constructor; item is final so the listener can capture it.
        helper.setOnClickListener(R.id.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PropertyEditActivity.class).putExtra("propertyModel", item).putExtra("type", type));
            }
        });
    }
}

/*
 * Binds each row of the parking-space list to the item_parkcountlookfor layout.
 */
package com.soltedor.org.park;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;

import java.util.List;

public class ParkCountLookForAdapter extends SuperAdapter<ParkCountLookForModel> {


    public ParkCountLookForAdapter(Context context, List<ParkCountLookForModel> objects) {
        super(context, objects, R.layout.item_parkcountlookfor);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ParkCountLookForModel item) {
        // Both texts are constants: neither item nor layoutPosition is read, so every row shows
        // the same lot name and remaining count.
        holder.setText(R.id.parkcountlookfor_text1,"A区停车场");
        holder.setText(R.id.parkcountlookfor_text2,"剩余12");
    }

}

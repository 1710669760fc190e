/*
 * Binds each MyFootModel to an item_myfoot row. The row shows the day of month taken from the
 * model's date string and a sentence with its step count.
 */
package com.soltedor.org.walk;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcDateUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class MyFootAdapter extends SuperAdapter<MyFootModel> {
    public MyFootAdapter(Context context, List<MyFootModel> items) {
        super(context, items, R.layout.item_myfoot);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, MyFootModel item) {

        // If the date string cannot be parsed, the day cell is set to an empty string and the row
        // still gets its step count.
        try {
            // Pattern dd yields a two-digit day, such as 05 for the fifth.
            helper.setText(R.id.item_myfoot_text, DateFormatUtils.format(
                    CcDateUtil.convertStringToDate(item.getDate()),"dd"));


        } catch (ParseException e) {
            helper.setText(R.id.item_myfoot_text,"");
            e.printStackTrace();
        }

        // The count is concatenated as-is into the sentence, with no formatting.
        helper.setText(R.id.item_myfoot_text2,"共行走了"+item.getCount()+"步");

    }
}

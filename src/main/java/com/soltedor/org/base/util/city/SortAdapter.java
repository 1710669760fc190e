/*
 * Backs the city list with one row per CityPubModel and shows a letter header only on the first
 * row of each first letter. Section numbers are the character codes of first names.
 * getPositionForSection maps a section back to the first matching row by a linear scan, and both
 * convert and the activity's side bar use it.
 */
package com.soltedor.org.base.util.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SectionIndexer;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;

import java.util.List;

public class SortAdapter extends CcBaseAdapter<CityPubModel> implements SectionIndexer {

    public SortAdapter(Context mContext, CommomUtil commomUtil, List<CityPubModel> list) {
        super(mContext, R.layout.item_text_defaut, commomUtil);
        mDatas.addAll(list);
    }

    @Override
    public void convert(CcViewHolder helper, final CityPubModel item) {
        //根据position获取首字母的char ascll值
        int section = getSectionForPosition(helper.getPosition());
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (helper.getPosition() == getPositionForSection(section)) {
            // Example: with first names A, B, B, section 66 maps back to row 1, so row 1 shows the
            // "B" header and row 2 hides it.
            helper.setText(R.id.default_text_title, item.getFirstName());
        } else {
            helper.setViewVisible(R.id.default_text_title, View.GONE);
        }
        helper.setText(R.id.default_text, item.getCityName());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row broadcasts "updateCity" with the city name, passes the tap on to the
                // list's item listener, and closes the page.
                // mContext must be an Activity, or the cast throws.
                Intent intent = new Intent("updateCity");
                intent.putExtra("cityName", item.getCityName());
                mContext.sendBroadcast(intent);
                // performItemClick only runs when the row sits directly in an AdapterView. It
                // triggers the activity's item listener, which sets the result before this finish
                // call.
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                }
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * 根据ListView当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        CityPubModel mContent = mDatas.get(position);
        return mContent.getFirstName().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // The scan returns on the first match, so rows must already be grouped by letter for
        // headers to mark group starts. -1 means no row matched.
        for (int i = 0; i < getCount(); i++) {
            CityPubModel mContent = mDatas.get(i);
            String sortStr = mContent.getFirstName();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;

    }

    /**
     * 提取英文的首字母，非英文字母用#代替
     */
    private String getAlpha(String str) {
        // Only the first character after trimming is used, so " shanghai" gives "S" and a digit or
        // Chinese character gives "#". An empty or blank string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}

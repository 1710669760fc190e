/*
 * Shows a list of cities passed in by the launching intent, sorted by first letter, with a side
 * bar that jumps to the first city of a touched letter. Picking a row puts the city code and name
 * into the result intent and closes the page, with a result code taken from the city's state.
 * SortAdapter supplies the rows and the letter positions. Its own row click handler forwards taps
 * to the item listener set here.
 */
package com.soltedor.org.base.util.city;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.pinyin.CcCharacterParser;

import java.util.Collections;
import java.util.List;

/**
 * 城市选择界面
 */
public class CityChooseDetailActivity extends BaseActivity {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    CcCharacterParser characterParser;
    private List<CityPubModel> listCity;//城市列表
    private PinyinComparator pinyinComparator;//ListView 排序功能
    private LinearLayout all_bg;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_list_citychoose);

    }

    @Override
    public void initView() {

        initTitleView(0, null);
        titleLayout.setDefault("城市列表");
        characterParser = CcCharacterParser.getInstance();//获得字符处理的实例
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialog = (TextView) this.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //关联城市首字母
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no city starts with the touched letter,
                // and the list then stays where it is. adapter is assigned further down, and the
                // listener only reads it on a touch.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        //listview中每一项点击事件
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityPubModel country = (CityPubModel) adapter.getItem(position);
                //并将选中的名称返回
                Intent intent = new Intent();
                intent.putExtra("cityCode", country.getCityCode());
                intent.putExtra("cityName", country.getCityName());
                // The result code is 3 when the city's state is "0" and 1 for any other state,
                // including null, since the constant is the receiver of equals.
                setResult("0".equals(country.getState()) ? 3 : 1, intent);
                finish();
            }
        });


        // listCity must already hold the intent's list. A null list makes this sort throw.
        Collections.sort(listCity, pinyinComparator);
        adapter = new SortAdapter(this, commomUtil, listCity);
        sortListView.setAdapter(adapter);
    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        listCity = (List<CityPubModel>) intent.getSerializableExtra("listCity");
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }
}

/*
 * Shows the user's ranking figures. getData posts cardCode to the series endpoint, parses the
 * reply as a list of RanKModel, and sends each entry through setData. setData writes into the text
 * views bound in initView. onResume reloads the stored user info and redisplays the avatar each
 * time the screen returns.
 */
package com.soltedor.org.rank;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.rank.model.RanKModel;

import java.util.List;

public class MineRankingActivity2  extends BaseActivity {
    CcCircleImageView userHead;
    /**
     * text1 and text10 show only a value. The pairs text2/3, text4/5, text6/7 and text8/9 show
     * value and over-count for types 1 to 4.
     */
    TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;
    UserInfo userInfo;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ranking2);
    }

    @Override
    public void getData() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setUrl("http://wechat.shop.example:8080/mallapp/api/series/getSeries").setParams("cardCode",cardCode).setMode(HttpUtils.Mode.List).setClass(RanKModel.class).post(new HttpHandler() {
            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                List<RanKModel> rankModels = getList(msg);
                // Entries are applied one by one, so a later entry with the same type overwrites
                // the text of an earlier one.
                for (int i = 0; i <rankModels.size() ; i++) {
                        rankModel = rankModels.get(i);
                     setData(rankModel);
                }

            }
        });
    }
    /**
     * Holds the last entry processed, though setData receives each entry as an argument.
     */
    RanKModel rankModel;
    public void setData(RanKModel model){
        // Only types 0 to 4 and 99 are handled, and all other types are ignored. For example, type
        // 2 with value 15 and overCount 3 sets text4 to "15" and text5 to "3".
        if (model.getType() == 0){
            // Concatenating with an empty string turns the number into a String before it is
            // displayed.
            text1.setText(model.getValue()+"");
        }
        if (model.getType() == 1){
            text2.setText(model.getValue()+"");
            text3.setText(model.getOverCount()+"");
        }
        if (model.getType() == 2){
            text4.setText(model.getValue()+"");
            text5.setText(model.getOverCount()+"");
        }
        if (model.getType() == 3){
            text6.setText(model.getValue()+"");
            text7.setText(model.getOverCount()+"");

        }
        if (model.getType() == 4){

            text8.setText(model.getValue()+"");
            text9.setText(model.getOverCount()+"");

        }


        if (model.getType() == 99){
            text10.setText(model.getValue()+"");
        }

    }
    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void initView() {

        initTitleView();
        StatusBarCompat.compat(this);
        titleLayout.setDefault("我的排名");
        userHead = findViewById(R.id.usher_headimage);
        text1 = findViewById(R.id.ranking_text1);
        text2 = findViewById(R.id.ranking_text2);
        text3 = findViewById(R.id.ranking_text3);
        text4 = findViewById(R.id.ranking_text4);
        text5 = findViewById(R.id.ranking_text5);
        text6 = findViewById(R.id.ranking_text6);
        text7 = findViewById(R.id.ranking_text7);
        text8 = findViewById(R.id.ranking_text8);
        text9 = findViewById(R.id.ranking_text9);
        text10 = findViewById(R.id.ranking_text10);

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so a changed avatar appears on return, with handimage as the
        // fallback image.
        userInfo = commomUtil.getUserInfo();
        commomUtil.imageLoaderUtil.display(userInfo.getHeadImg(), userHead, R.mipmap.handimage);
    }
}

/*
 * Exchanges the user's points for gold coins. initDefaultData reads the point balance from the
 * cached UserInfo. getData fetches the points-per-coin scale and hands the maximum coin count to
 * PointView, whose amount callback updates gold. The exchange button then posts gold times the
 * scale as the points to spend. On success the new balance is computed locally and broadcast as
 * refreshpoint, which MinePointActivity listens for, and the screen closes.
 */
package com.soltedor.org.mine;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.mine.mode.PointModel;
import com.soltedor.org.mine.util.Softkeyboardlistener;
import com.soltedor.org.mine.view.PointView;

public class MinePointChangeActivity extends BaseActivity {
    private PointView pointView;

    TextView pointchange_button;

    /**
     * Most coins the balance can buy: point divided by the scale, set in getData.
     */
    int goldnum;

    TextView point_text;

    UserInfo userInfo;

    /**
     * Balance as an int; parseInt throws if the cached cent string is not a whole number.
     */
    int point;

    /**
     * Points per coin, taken from leftScale; it stays 0 until the scale response arrives, so an
     * exchange before then sends 0.
     */
    int num;

    EditText etAmount;

    /**
     * Coins chosen in PointView; starts at 1 and is replaced by each amount callback.
     */
    int gold = 1;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pointchange);
    }

    @Override
    public void initView() {
        initTitleView(0,null);
        titleLayout.setDefault("金币兑换");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        pointView = (PointView) findViewById(R.id.pointchange_view);
        pointchange_button = (TextView) findViewById(R.id.pointchange_text);
        point_text = (TextView) findViewById(R.id.pointchange_text2);
        etAmount = (EditText) findViewById(R.id.etAmount);
         pointchange_button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 exchangeCent();
             }
         });
        Softkeyboardlistener.setListener(MinePointChangeActivity.this, new Softkeyboardlistener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                 //打开
            }

            // When the keyboard closes, an empty amount box is refilled with 1 so it never stays
            // blank. This only sets the text; gold changes only if PointView reports the new
            // amount.
            @Override
            public void keyBoardHide(int keyBoardHide) {
                //关闭
                if ("".equals(pointView.etAmount.getText().toString().trim())) {
                    pointView.etAmount.setText("1");
                }
            }
        });
    }

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
        point = Integer.parseInt(userInfo.getCent());

    }

    /**
     * Spends gold*num points. Example: a scale of 100 with 3 coins chosen sends cent 300.
     */
    public void exchangeCent(){
        new HttpUtils().setUrl("http://points.example:8080/members/api/cent/exchangeCent").
                setParams("cardCode",cardCode,
                        "cent",gold*num).setMode(HttpUtils.Mode.Flag).
                post(new HttpHandler(){
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message message) {
                        showToast("兑换成功！");
                        // The balance after the exchange is derived locally from the amount sent,
                        // not read back from the server. Example: point 450 minus 3 coins at 100
                        // gives 150, which is both shown and broadcast.
                        int point2 = gold*num;
                        point_text.setText(""+(point-point2));
                        commomUtil.getMineUserInfo();
                        Intent intent = new Intent("refreshpoint");
                        intent.putExtra("cent",""+(point-point2));
                        sendBroadcast(intent);
                        finish();
                    }
                });
    }

    @Override
    public void getData() {
        new HttpUtils().setUrl("http://points.example:8080/app/api/scale/getCentScale").
                setParams("")
                .setMode(HttpUtils.Mode.Object).setClass(PointModel.class).
                post(new HttpHandler(){
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message message) {
                        PointModel pointModel = (PointModel) getObject(message);
                        // Integer division drops the remainder: 450 points at a scale of 100 allow
                        // 4 coins.
                        goldnum = point/pointModel.getLeftScale();
                        num = pointModel.getLeftScale();
                        pointView.setGoods_storage(goldnum, num,MinePointChangeActivity.this);
                        pointView.setOnAmountChangeListener(new PointView.OnAmountChangeListener() {
                            @Override
                            public void onAmountChange(View view, int amount) {
                               gold = amount;
                            }
                        });
                    }
                });
        // Runs right after the request is posted, before its response, so the label shows the
        // cached balance in the meantime.
        point_text.setText(userInfo.getCent());

    }
}

/*
 * Runs a sign-in dialog screen that loads the rule text, then the user's sign-in state, then plays
 * an entry animation for the matching panel. initView starts the request chain with getRule; its
 * success calls getSigninInfo, whose success calls refresh and schedules start2. The button calls
 * getdoSignin, which updates the shared signModel locally, refreshes, rotates from the unsigned
 * panel to the signed one, and broadcasts the model. signModel gathers fields from all three
 * responses, and animStep tracks how far the animation has run.
 */
package com.soltedor.org.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.mine.dialog.MyAnimation;
import com.soltedor.org.mine.mode.SignModel;

public class SignActivity extends BaseActivity {

    /**
     * Tapping this background closes the screen.
     */
    RelativeLayout sign_bg;
    Button sign_button;
    /**
     * start2 shows this panel when the user has not signed in; sign_layouts2 is used when they
     * have. The sign-in rotation turns from this one to sign_layouts2.
     */
    RelativeLayout sign_layouts;
    RelativeLayout sign_layouts2;


    TextView dialog_cont_title;
    TextView dialog_cont_title2;
    TextView dialog_cont;
    TextView dialog_cont2;

    TextView sign_cent;
    TextView sign_cent2;
    TextView sign_text_date;
    TextView sign_text1;
    TextView sign_text2;
    UserInfo userInfo;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * start2 runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Counts runs of start2. Nothing here resets it, so the two-step entry plays once per
     * instance.
     */
    int animStep = 0;

    /**
     * Shared model: getRule fills title and explain, getSigninInfo fills the signed flag, points
     * and count, and getdoSignin increments the count.
     */
    SignModel signModel = new SignModel();

    @Override
    public void setRootView() {
        setContentView(R.layout.show_dialog_sign);

    }

    @Override
    public void initView() {
        sign_button = (Button) findViewById(R.id.sign_button);
        sign_layouts = (RelativeLayout) findViewById(R.id.sign_layouts);
        sign_layouts2 = (RelativeLayout) findViewById(R.id.sign_layouts2);
        sign_bg = (RelativeLayout) findViewById(R.id.sign_bg);
        sign_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        dialog_cont = (TextView) findViewById(R.id.dialog_cont);
        dialog_cont2 = (TextView) findViewById(R.id.dialog_cont2);
        dialog_cont_title = (TextView) findViewById(R.id.dialog_cont_title);
        dialog_cont_title2 = (TextView) findViewById(R.id.dialog_cont_title2);
        sign_cent = (TextView) findViewById(R.id.sign_cent);
        sign_cent2 = (TextView) findViewById(R.id.sign_cent2);
        sign_text_date = (TextView) findViewById(R.id.sign_text_date);
        sign_text1 = (TextView) findViewById(R.id.sign_text1);
        sign_text2 = (TextView) findViewById(R.id.sign_text2);

        sign_text_date.setTypeface(CirCleApplication.getIns().typeface);
        dialog_cont.setTypeface(CirCleApplication.getIns().typeface);
        dialog_cont2.setTypeface(CirCleApplication.getIns().typeface);
        dialog_cont_title.setTypeface(CirCleApplication.getIns().typeface);
        dialog_cont_title2.setTypeface(CirCleApplication.getIns().typeface);
        sign_text1.setTypeface(CirCleApplication.getIns().typeface);
        sign_text2.setTypeface(CirCleApplication.getIns().typeface);
        sign_cent2.setTypeface(CirCleApplication.getIns().typeface);
        sign_cent.setTypeface(CirCleApplication.getIns().typeface);

        getRule();




        sign_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getdoSignin();
            }
        });


    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
    }

    /**
     * Writes the same title and explanation into both panels, so whichever panel is visible after
     * the rotation shows matching text. For example, a points value of 5 gives "今日签到可获得5积分" and
     * "今日获得5积分", and a count of 3 shows as " 3 ".
     */
    public void refresh() {

        dialog_cont_title.setText(signModel.getTitle());
        dialog_cont_title2.setText(signModel.getTitle());
        dialog_cont.setText(signModel.getExplain());
        dialog_cont2.setText(signModel.getExplain());
        sign_cent.setText("今日签到可获得" + signModel.getCent() + "积分");
        sign_cent2.setText("今日获得" + signModel.getCent() + "积分");
        sign_text_date.setText(" " + signModel.getContCount() + " ");


    }

    // 获取签到规则的标题和说明，然后查询签到状态
    public void getRule() {

        // The state request is sent only from this success callback, so the rule text is in
        // signModel before refresh first runs. An error closes the screen.
        new HttpUtils().setUrl("http://api.shop.example:8080/mall/api/signin/getSigninExplain")
                .setParams("")
                .setMode(HttpUtils.Mode.Object)
                .setClass(SignModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        finish();
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // Only title and explain are copied; the other fields come from
                        // getSigninInfo.
                        SignModel sm = (SignModel) getObject(msg);
                        signModel.setTitle(sm.getTitle());
                        signModel.setExplain(sm.getExplain());
                        getSigninInfo();
                    }
                });

    }


    //调用签到接口
    public void getdoSignin() {

        // Flag mode is used here and the response body is never read; success only changes the
        // local model.
        new HttpUtils().setUrl("http://api.shop.example:8080/mall/api/signin/doSignin")
                .setParams("phone", userInfo.getPhone())
                .setMode(HttpUtils.Mode.Flag)
                .setClass(SignModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasError(Message msg) {
                        super.hasError(msg);
                        if (msg.what == 10011) {

                        }
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // The count is incremented locally rather than fetched again, so 3 becomes
                        // 4 and refresh shows " 4 ".
                        signModel.setContCount(signModel.getContCount() + 1);
                        signModel.setSignin(true);
                        refresh();
                        MyAnimation.rotation(sign_layouts, sign_layouts2, 0, 90, true);
                        // putExtra with a model object needs SignModel to be Serializable or
                        // Parcelable for this call to compile.
                        sendBroadcast(new Intent("sign_update")
                                .putExtra("signModel", signModel));
                    }


                });
    }

    //获取是否签到
    public void getSigninInfo() {
        new HttpUtils().setUrl("http://api.shop.example:8080/mall/api/signin/getSigninInfo")
                .setParams("phone", userInfo.getPhone())
                .setMode(HttpUtils.Mode.Object)
                .setClass(SignModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        finish();
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // Title and explain set by getRule are kept; only the signed flag, points
                        // and count are replaced.
                        SignModel sm = (SignModel) msg.obj;

                        signModel.setSignin(sm.isSignin());
                        signModel.setCent(sm.getCent());
                        signModel.setContCount(sm.getContCount());
                        refresh();

                        // The first animation step starts 200 ms after the state arrives.
                        handler.postDelayed(start2, 200);
                    }
                });

    }

    // 两步弹入动画：已签到时显示 sign_layouts2，否则显示 sign_layouts
    Runnable start2 = new Runnable() {
        @Override
        public void run() {

            // First run: shows the chosen panel, sets animStep to 1, posts itself again 300 ms
            // later and starts the first spring. Second run: sets animStep to 2, drops pending
            // posts and starts the second spring. Any later run only sets visibility. The flag is
            // read on each run, so both steps use the same panel unless sign-in finishes in
            // between.
            if (signModel.isSignin()) {
                sign_layouts2.setVisibility(View.VISIBLE);
                animStep++;
                if (animStep == 1) {
                    handler.postDelayed(start2, 300);
                    MyAnimation.animationspring(sign_layouts2, "Y", -1280, 300, 300);
                } else if (animStep == 2) {
                    // Removes any start2 post still queued, so nothing runs a third step.
                    handler.removeCallbacks(start2);

                    MyAnimation.animationspring(sign_layouts2, "Y", -300, 200, 300);
                }
            } else {
                sign_layouts.setVisibility(View.VISIBLE);
                animStep++;
                if (animStep == 1) {
                    handler.postDelayed(start2, 300);
                    MyAnimation.animationspring(sign_layouts, "Y", -1280, 300, 300);
                } else if (animStep == 2) {
                    handler.removeCallbacks(start2);

                    MyAnimation.animationspring(sign_layouts, "Y", -300, 200, 300);
                }
            }


        }
    };


    @Override
    public void finish() {
        super.finish();
        // Applies after every finish, including the error paths and the background tap, so each
        // exit uses the same transition.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cached user so later sign-in calls use its current phone.
        userInfo = commomUtil.getUserInfo();

    }


}

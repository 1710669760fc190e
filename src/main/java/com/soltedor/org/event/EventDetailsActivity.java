/*
 * Shows one activity's details and lets the user register for it and toggle a favourite mark. The
 * EventModel taken from the intent supplies the id that every request sends, so initDefaultData
 * must run before initView starts getDetailsUserinfo and getcheck. getData fills the banner and
 * text from that same model. getcheck sets the favourite icon and the first click handler, and
 * after each success Collect and unCollect set the icon and a handler that calls the other.
 * isColloct and eventModel.collectState carry the outcome to finish, which broadcasts the model
 * back when activityCode is 1.
 */
package com.soltedor.org.event;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.event.model.EventModel;
import com.soltedor.org.main.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

/*
活动详情
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {

    ImageView activity_eventdetails_viewBanner1;
    TextView eventdetails_name, eventdetails_time, eventdetails_place, eventdetails_cont, eventdetails_ming;
    EditText eventdetails_editname, eventdetails_editphone;
    Button eventdetails_button;
    List<BannerModel> listBaner = new ArrayList<>();
    /**
     * Set true after either a successful collect or a successful uncollect, so it records that the
     * favourite state changed during this visit, not what that state is. finish reads it.
     */
    Boolean isColloct = false;
    EventModel eventModel;
    /**
     * Read from the intent extra of the same name and left at 0 when absent. Only the value 1
     * makes finish send the refresh broadcast.
     */
    int activityCode = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_event_details2);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault("活动");
        // The share icon only shows a toast and has no sharing behaviour attached.
        titleLayout.initRightImageView2(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("功能建设中");
            }
        });
        activity_eventdetails_viewBanner1 = (ImageView) findViewById(R.id.activity_eventdetails_viewBanner1);
        eventdetails_name = (TextView) findViewById(R.id.eventdetails_name);
        eventdetails_time = (TextView) findViewById(R.id.eventdetails_time);
        eventdetails_place = (TextView) findViewById(R.id.eventdetails_place);
        eventdetails_cont = (TextView) findViewById(R.id.eventdetails_cont);
        eventdetails_ming = (TextView) findViewById(R.id.eventdetails_ming);
        eventdetails_editphone = (EditText) findViewById(R.id.eventdetails_editphone);
        eventdetails_editname = (EditText) findViewById(R.id.eventdetails_editname);
        eventdetails_button = (Button) findViewById(R.id.eventdetails_button);
        eventdetails_button.setOnClickListener(this);
        // Both requests read eventModel.getProId(), so a missing EventModel extra makes them throw
        // before any request is sent.
        getDetailsUserinfo();
        getcheck();
    }

    public void getDetailsUserinfo() {
        new HttpUtils().setUrl("http://mall.example:8080/shop/api/activity/getActivityById")
                .setParams("cardCode", cardCode, "id", eventModel.getProId())
                .setMode(HttpUtils.Mode.Object)
                .setClass(EventModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        final EventModel eventModels = (EventModel) msg.obj;
                        // Only a reply marked as applied changes the screen: the saved name and
                        // phone are shown, the button text and background change, and both inputs
                        // are disabled. Any other reply leaves the empty form and active button as
                        // they are.
                        if (eventModels.getApply()) {
                            eventdetails_editname.setText(eventModels.getApplyName());
                            eventdetails_editphone.setText(eventModels.getApplyPhone());
                            eventdetails_button.setText("已报名");
                            eventdetails_button.setBackgroundResource(R.drawable.round_button7);
                            eventdetails_editname.setFocusable(false);
                            eventdetails_editname.setEnabled(false);
                            eventdetails_editphone.setFocusable(false);
                            eventdetails_editphone.setEnabled(false);
                        }
                    }
                });
    }

    public void getcheck() {
        new HttpUtils().setUrl("http://mall.example:8080/shop/api/collect/checkPromotionCollect")
                .setParams("cardCode", cardCode, "id", eventModel.getProId())
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // The result is cast to Boolean and tested directly. The click listener
                        // below captures this same final value, so it decides what a click does
                        // only until Collect or unCollect call initRightImageView1 with a new
                        // listener.
                        final Boolean iscollect = (Boolean) getObject(msg);
                        if (iscollect) {
                            titleLayout.initRightImageView1(R.mipmap.collection2, null);

                        } else {
                            titleLayout.initRightImageView1(R.mipmap.collection, null);

                        }
                        titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (iscollect) {
                                    unCollect();
                                } else {
                                    Collect();
                                }
                            }
                        });
                    }
                });

    }

    public void Collect() {
        new HttpUtils().setUrl("http://mall.example:8080/shop/api/collect/addPromotionCollect")
                .setParams("cardCode", cardCode, "id", eventModel.getProId())
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // Both the local flag and the shared model are updated, so the model that
                        // finish sends back carries collectState true.
                        isColloct = true;
                        eventModel.collectState = true;
                        commomUtil.showToast("已收藏");
                        titleLayout.initRightImageView1(R.mipmap.collection2, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                unCollect();

                            }
                        });
                    }
                });
    }

    public void unCollect() {
        // Unlike the other requests, this one sends the id under the key idStr.
        new HttpUtils().setUrl("http://mall.example:8080/shop/api/collect/removePromotionCollect")
                .setParams("cardCode", cardCode, "idStr", eventModel.getProId())
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // isColloct is set true here as well, because it records that a toggle
                        // happened, while collectState false records the new state.
                        isColloct = true;
                        eventModel.collectState = false;
                        commomUtil.showToast("已取消收藏");
                        // The new handler calls Collect, so repeated clicks alternate between the
                        // two requests, and each success sets the opposite handler.
                        titleLayout.initRightImageView1(R.mipmap.collection, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Collect();
                            }
                        });
                    }
                });
    }

    @Override
    public void getData() {
        commomUtil.imageLoaderUtil.display(eventModel.getInfoImgUrl(), activity_eventdetails_viewBanner1);
        eventdetails_name.setText(eventModel.getProName());
        // Start and end times are joined with a hyphen, e.g. "09:00" and "17:00" become
        // "09:00-17:00". A null value prints as "null".
        eventdetails_time.setText(eventModel.getStartTime() + "-" + eventModel.getEndTime());
        eventdetails_place.setText(eventModel.getAddress());
        eventdetails_cont.setText(eventModel.getProDesc());
        eventdetails_ming.setText(eventModel.getActivityApplyDesc());
    }

    @Override
    public void initDefaultData(Intent intent) {
        // The model must have been put into the intent as a Parcelable under the key "EventModel".
        // A missing extra leaves eventModel null.
        eventModel = intent.getParcelableExtra("EventModel");
        activityCode = intent.getIntExtra("activityCode", activityCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.eventdetails_button:
                // Checks run in order and stop at the first failure: a name is present, then a
                // phone is present, then the phone is exactly 11 characters after trimming. For
                // example, "1380013800" has 10 characters and is rejected. Only when all pass is
                // entry called with the trimmed values.
                if (!CcStringUtil.checkNotEmpty(eventdetails_editname.getText().toString().trim())) {
                    showToast("请输入姓名！");
                } else if (!CcStringUtil.checkNotEmpty(eventdetails_editphone.getText().toString().trim())) {
                    showToast("请输入手机号！");
                } else if (eventdetails_editphone.getText().toString().trim().length() != 11) {
                    showToast("请输入正确的手机号！");
                } else {
                    entry(eventdetails_editname.getText().toString().trim(), eventdetails_editphone.getText().toString().trim());
                }
                break;
        }
    }

    public void entry(String name, String linkPhone) {
        new HttpUtils().setUrl("http://mall.example:8080/shop/api/activity/applyActivity")
                .setParams("cardCode", cardCode, "activityId", eventModel.getProId(), "name", name, "linkPhone", linkPhone)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // A successful registration closes the screen through the overridden
                        // finish, so the favourite broadcast check also runs on this path.
                        showToast("报名成功！");
                        finish();
                    }
                });
    }

    @Override
    public void finish() {
        // Both conditions are needed: the caller must have passed activityCode 1, and at least one
        // collect or uncollect must have succeeded. The extra is the whole EventModel with its
        // updated collectState.
        if (activityCode == 1 && isColloct) {
            sendBroadcast(new Intent("refreshColloctEvent").putExtra("eventModel", eventModel));
        }
        super.finish();
    }
}

package com.soltedor.org.gold;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 金币
 */
public class GoldActivity extends NewBaseListActivity<GoldModel> {

    @Override
    public String getUrl() {
        return "http://shop.example:8080/members/api/cent/getBonusGoldItem";
    }

    @Override
    public Object[] getParam() {

        // Only the first request sets the default range, from the 1st of this month (time of day
        // kept from now) to now. Later pages and reloads keep whatever the picker chose.
        if (isfirst) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startTime = format.format(calendar.getTime());
            endTime = format.format(date);
            isfirst = false;
        }
        return new Object[]{"cardCode", userInfo.getCardCode(), "type", 3, "startTime", startTime,
                "endTime", endTime, "pageIndex", page, "pageCount", pageSize};
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gold_title);
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    int max = 0;
    int min = 0;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM ");


    TimePickerView pvTime;

    Calendar calendar;
    boolean isfirst = true;
    /**
     * Earliest month the picker allows.
     */
    String displaytime = "2017-01-01 00:00:00";
    /**
     * Captured once when the activity is created and used as "now" for both the default range and
     * the picker limit.
     */
    Date date = new Date();
    String startTime = "";
    String endTime = "";

    @Override
    protected Class getObjClz() {
        return GoldModel.class;
    }

    UserInfo userInfo;

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {

        titleLayout.setDefault("我的金币");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        plus_gold = (Button) findViewById(R.id.plus_gold);
        plus_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("功能建设中");
            }
        });
        point_layout = (LinearLayout) findViewById(R.id.gold_item);
        point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        point_text = (TextView) findViewById(R.id.gold_text);
        point_date = (TextView) findViewById(R.id.gold_date);

//        年月选择器
        calendar = Calendar.getInstance();
        calendar.setTime(date);

        point_date.setText(getStartTime2(date));

        // The picker shows only year and month and is limited to the range from displaytime
        // through the current month.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date mydate, View v) {//选中事件回调
                Date endTime2 = getEndTime2(mydate);

                // The range is one month from the selected date but never ends after now; equal
                // and earlier end times both use the full month.
                if (endTime2.getTime() < date.getTime()) {//如果截止时间小于当前时间
                    startTime = getStartTime(mydate);
                    endTime = getEndTime(mydate);
                } else if (endTime2.getTime() > date.getTime()) {
                    startTime = getStartTime(mydate);
                    endTime = format.format(date);
                } else if (endTime2.getTime() == date.getTime()) {
                    startTime = getStartTime(mydate);
                    endTime = getEndTime(mydate);
                }
                // The label shows year and month with dots, e.g. "2017.04 "; the trailing space
                // comes from the sdf3 pattern.
                point_date.setText(getStartTime2(mydate).replace("-", "."));
                getThreadType(0, false);
            }
        })
//年月日时分秒 的显示与否，不设置则默认全部显示

                .setType(new boolean[]{true, true, false, false, false, false})
                .setDate(calendar)//设置默认选中的时间
                .setRangDate(getCalendar(displaytime), calendar)
                .build();
        commomUtil.getMineUserInfo();
    }

    private String getStartTime(Date date) {
        return format.format(date);
    }

    private String getStartTime2(Date date) {//取得年月
        return sdf3.format(date);
    }

    /**
     * Calendar.add clamps the day, e.g. 2017-01-31 gives 2017-02-28.
     */
    private String getEndTime(Date date) {//加一个月
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, +1);
        return format.format(calendar.getTime());
    }

    private Date getEndTime2(Date date) {//加一个月
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, +1);
        return calendar.getTime();
    }

    /**
     * Returns null when time does not match format.
     */
    private Calendar getCalendar(String time) {
        Calendar calendar = null;
        try {
            Date date = format.parse(time);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    TextView point_text, point_date;
    LinearLayout point_layout;

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();

    }

    @Override
    protected void initTop() {
        super.initTop();
    }

    Button plus_gold;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the coin total each time the screen comes back to the front.
        setData();
    }

    public void setData() {
        point_text.setText(userInfo.getTCent());
    }

    ImageView point_button;

    @Override
    protected SuperAdapter getListAdapter() {
        return new Goldadapter(baseContext, mData);
    }

    /**
     * Returns 1 when d1 is later than d2, -1 when it is earlier, and 0 when they are equal.
     */
    public int compareDate(Date d1, Date d2) {
        if (d1.getTime() > d2.getTime()) {
            System.out.println("dt1 在dt2前");
            return 1;
        } else if (d1.getTime() < d2.getTime()) {
            System.out.println("dt1在dt2后");
            return -1;
        } else {
            return 0;
        }
    }
}

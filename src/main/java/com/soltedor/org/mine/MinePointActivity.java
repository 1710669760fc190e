/*
 * Lists the user's point records for one month at a time and shows the current point balance above
 * the list. getUrl and getParam supply each page request. On its first call getParam fills
 * startTime and endTime with the current month; the month picker (through getRefreshdata) or the
 * refreshpoint broadcast later replace them and reload. The balance first comes from the cached
 * UserInfo and is then replaced by the member-info request in login, which also writes the result
 * back to the cache.
 */
package com.soltedor.org.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.mine.adapter.PointAdapter;
import com.soltedor.org.mine.mode.PointModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MinePointActivity extends NewBaseListActivity<PointModel> {

    TextView minepoint_text,point_date;

    PointModel pointModel;

    UserInfo userInfo;
    ImageView point_button;

    LinearLayout title;

    /**
     * Shared by getParam, the picker setup and both refresh paths: getParam sets it to the first
     * day of this month, and getRefreshdata and the broadcast reset it to now.
     */
    Calendar calendar;

    int max = 0;

    int min = 0;

    /**
     * format gives full timestamps, sdf2 keeps the date but forces the time to midnight, and sdf3
     * keeps only year and month for the header label.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM ");

    LinearLayout point_layout;
    TimePickerView pvTime;

    /**
     * Makes getParam set the default range only once, so later pages and reloads keep whatever
     * range the picker or the broadcast chose.
     */
    boolean isfirst = true;
    /**
     * Earliest moment the month picker allows, parsed by getCalendar.
     */
    String displaytime = "2017-01-01 00:00:00";

    String startTime = "";
    String endTime = "";
    @Override
    public String getUrl() {
        return "http://points.example:8080/app/api/cent/getBonusCentItem";
    }

    @Override
    public Object[] getParam() {
        // Default range: from the first day of the current month at midnight up to the present
        // moment.
        if (isfirst) {
            //默认当前月份
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startTime = sdf2.format(calendar.getTime());
            endTime = format.format(new Date());
            isfirst = false;
        }
        // Flat key/value pairs; page and pageSize are not declared in this class.
        return new Object[]{"cardCode",userInfo.getCardCode(),"type",0,"startTime", startTime,
                "endTime", endTime ,
                "pageIndex", page,"pageCount",pageSize};
    }



    @Override
    protected Class getObjClz() {
        return PointModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("我的积分");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        // Before any pick the label shows the month with a dash; getRefreshdata later swaps dashes
        // for dots.
        point_date.setText(getStartTime2(new Date()));
        getUserInfo();
        // The picker shows only year and month, opens on calendar, and allows months from
        // displaytime up to calendar, so calendar must already hold a value when this runs.
        // getCalendar returns null if displaytime fails to parse.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                getRefreshdata(date);
            }
        })
                .setType(new boolean[] { true, true, false, false, false, false })// 只显示年、月
                .setDate(calendar)
                .setRangDate(getCalendar(displaytime),calendar)
                .build();
    }

    /**
     * Builds the new range from the picked date. The start is that date at midnight, and the end
     * is one month later unless that moment is after now, in which case the end is now. Example:
     * picking the current month puts the one-month mark in the future, so the end becomes the
     * present time, while an earlier month ends exactly one month after its start. It then updates
     * the label and calls getThreadType(0, true); isfirst is already false, so getParam sends this
     * range unchanged.
     */
    public void getRefreshdata(Date date){
        // 和当前比较 年月日
        Date nowDate = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        Date date2 = getEndTime2(date);
        if (date2.getTime()<nowDate.getTime()){
            startTime = getStartTime(date);
            endTime = getEndTime(date);
        }else if(date2.getTime()>nowDate.getTime()){
            startTime = getStartTime(date);
            endTime = format.format(nowDate);
        }else{
            startTime = getStartTime(date);
            endTime = getEndTime(date);
        }
        point_date.setText(getStartTime2(date).replace("-", "."));
        getThreadType(0, true);
    }

    private String getStartTime(Date date) {
       return sdf2.format(date);
    }
    private String getStartTime2(Date date) {
        return sdf3.format(date);
    }
    /**
     * getEndTime returns the moment one month later as text, and getEndTime2 returns the same
     * moment as a Date for comparison; Calendar.add rolls the year over, so a December date ends
     * in January.
     */
    private String getEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1); //结束时间加1个月
        return format.format(calendar.getTime());
    }

    private Date getEndTime2(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1); //结束时间加1个月
        return calendar.getTime();
    }

    private Calendar getCalendar(String time) {

        // Returns null when time does not match the yyyy-MM-dd HH:mm:ss pattern, because the parse
        // failure is only printed.
        Date date = null;
        Calendar calendar = null;
        try {
            date = format.parse(time);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    protected void initTop() {
        super.initTop();
        viewStubTop.setLayoutResource(R.layout.activity_point_title);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
        point_layout = (LinearLayout) title.findViewById(R.id.point_item);
        point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });
        minepoint_text = (TextView) title.findViewById(R.id.minepoint_text2);
        point_date = (TextView) title.findViewById(R.id.point_date);
        point_button = (ImageView) title.findViewById(R.id.point_button);
        point_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startActivity(new Intent(baseContext, MinePointChangeActivity.class));
            }
        });
    }

    /**
     * 比较两个日期的先后
     *
     * @param d1 d2
     * @return d1晚于d2：1；d1早于d2：-1；相同：0
     */


    public int compareDate(Date d1,Date d2) {
        // Compares by milliseconds only; the printed lines go to the console and do not change the
        // return value.
        int result = 0;
        if (d1.getTime() > d2.getTime()) {
            System.out.println("dt1 在dt2前");
            result = 1;
        } else if (d1.getTime() < d2.getTime()) {
            System.out.println("dt1在dt2后");
            result = -1;
        } else {
            return result;
        }
        return result;
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Sent by the exchange screen after a successful exchange, with the new balance in the
        // cent extra. The label takes that balance directly, the end of the range moves to now
        // while the start is kept, and the list reloads.
        addReceivers("refreshpoint", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message message) {
                minepoint_text.setText(intent.getStringExtra("cent"));
                Date nowDate = new Date();
                calendar = Calendar.getInstance();
                calendar.setTime(nowDate);
                endTime = format.format(nowDate);
                getThreadType(0, true);
            }
        });
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new PointAdapter(baseContext, mData);
    }

    @Override
    protected void onMyRestart() {
        super.onMyRestart();
        getUserInfo();
    }

    /**
     * Shows the cached balance at once, then asks the server for fresh member data. It is called
     * from initOtherView and again on each restart, so the balance follows changes made on other
     * screens.
     */
    private void getUserInfo() {
        userInfo = commomUtil.getUserInfo();
        minepoint_text.setText(userInfo.getCent());
        login(0, cardCode);
    }

    private void login(int type, String account) {
        new HttpUtils().setUrl("http://points.example:8080/api/member/getMemberInfo").
                setParams("pType", type,"pValue",account).setMode(HttpUtils.Mode.List).setClass(UserInfo.class).
                post(new HttpHandler(){
                    @Override
                    public void dealMessage(@NotNull Message message) {
                        // List mode yields a list, and only its first entry is used; it replaces
                        // both the field and the cached UserInfo. An empty list leaves the old
                        // balance on screen, and hasNoData and hasError do nothing, so on failure
                        // the cached value stays.
                        List<UserInfo> userInfoList = (List<UserInfo>)getObject(message);
                        if(userInfoList.size()>0){
                            userInfo = userInfoList.get(0);
                            commomUtil.setUserInfo(userInfo);
                            minepoint_text.setText(userInfo.getCent());
                        }
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void hasError() {

                    }
                }.setIsShowError(false));
    }
}

/*
 * Shows a month's per-day step list under a header that holds today's steps and the all-time
 * total. getParam builds the list request from a start and an end date; on its first call these
 * default to the first of the current month through today. A year-and-month picker built in
 * initOtherView rewrites startTime and endTime and then calls getThreadType(0,false). initTop
 * inflates the header, and initOtherView writes into point_date, so initTop has to run first.
 * Today's steps are refreshed on restart through setData and by the WALK_BR broadcast, while the
 * total comes from a separate POST each time.
 */
package com.soltedor.org.walk;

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
import com.soltedor.org.mine.mode.PointModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class MyFootActivity extends NewBaseListActivity<MyFootModel> {

    /**
     * List endpoint; the parameters sent with it are built by getParam.
     */
    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/stepCount/getStepCountItem";
    }

    @Override
    public Object[] getParam() {
        // Only the first call fills the default window. calendar is moved to day 1 of the current
        // month and the formatter drops the time of day, so startTime is that month's first date
        // and endTime is the date this instance was created. Later calls reuse whatever the picker
        // last stored.
        if(isfirst){
             calendar=Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH,1);
            startTime=format.format(calendar.getTime());
            endTime=format.format(date);
            isfirst=false;
        }

        // Flat key/value pairs with type always 0. userInfo must already be set by
        // initDefaultData, or this throws NullPointerException.
        return new Object[]{"cardCode", userInfo.getCardCode(),"type",0,"startDate",startTime,"endDate",endTime};
    }

    @Override
    protected Class getObjClz() {
        return MyFootModel.class;
    }



    /**
     * Logged-in user taken from commomUtil; supplies the card code sent by getParam.
     */
    UserInfo userInfo;
    @Override
    public void initDefaultData(Intent data) {
        userInfo=commomUtil.getUserInfo();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    LinearLayout title;
    ImageView point_button;
    LinearLayout point_layout;
    TextView point_text;
    TextView point_date;
    TimePickerView pvTime;
    PointModel pointModel;
    int max=0;
    int min=0;
    Calendar calendar;
    Calendar calendar2;
    /**
     * Day-precision pattern used for every request date and for parsing displaytime.
     */
    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd ");
    /**
     * Year-month pattern for the header's month label.
     */
    SimpleDateFormat sdf3=new SimpleDateFormat("yyyy-MM");
    TextView count_step;
    /**
     * True until getParam has filled the default window once.
     */
    boolean isfirst=true;
    @Override
    protected void initOtherView() {
        titleLayout.setDefault("我的足迹");

        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        // Local "now" captured by the picker listener; it shadows the field of the same name.
        Date date=new Date();

        // calendar2 is both the picker's initial selection and the upper end of its range, so
        // months after now cannot be chosen.
        calendar2= Calendar.getInstance();
        calendar2.setTime(date);

        // Writes into point_date, which initTop assigns.
        point_date.setText(getStartTime2(date));




        //时间选择器（年、月）
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date mydate, View v) {//选中事件回调
                // The picked instant plus one month, from getEndTime2; it decides whether a whole
                // month fits before now.
                Date startDate=getEndTime2(mydate);

                // If that point is still before now, the window runs from the picked date to one
                // month later. If it lies after now, as for the current month, the window ends
                // today instead. The equal case behaves like the first.
                if(startDate.getTime()<date.getTime()){
                    startTime=getStartTime(mydate);
                    endTime=getEndTime(mydate);
                }else if(startDate.getTime()>date.getTime()){
                    startTime=getStartTime(mydate);
                    endTime=format.format(date);
                }else{
                    startTime=getStartTime(mydate);
                    endTime=getEndTime(mydate);
                }

                // The label swaps dashes for dots, and getThreadType(0,false) is called only after
                // the new window is in place.
                point_date.setText(getStartTime2(mydate).replace("-","."));
                getThreadType(0,false);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setDate(calendar2)
                .setRangDate(getCalendar(displaytime),calendar2).build();


    }


    @Override
    protected SuperAdapter getListAdapter() {
        return new MyFootAdapter(baseContext,mData);
    }

    /**
     * Request window as yyyy-MM-dd strings, filled by getParam's first call or by the picker.
     */
    String startTime="";
   String endTime="";
    /**
     * Earliest month the picker allows. It is parsed with the day-only pattern, and
     * DateFormat.parse ignores the trailing time text.
     */
    String displaytime="2017-01-01 00:00:00";
    /**
     * Set when the instance is constructed; used as "today" by getParam's default window.
     */
    Date date=new Date();
    private String getStartTime(Date date){

        return format.format(date);
    }


    private String getStartTime2(Date date){

        return sdf3.format(date);
    }



    /**
     * One calendar month after the given date, as a string. Calendar clamps the day when the next
     * month is shorter, so the 31st maps to that month's last day.
     */
    private String getEndTime(Date date){
        // 创建一个Calendar实例
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 加一个月
        calendar.add(Calendar.MONTH,1);
        String enDate=format.format(calendar.getTime());

        return enDate;

    }

    /**
     * Same arithmetic as getEndTime, but returns the Date so it can be compared.
     */
    private Date getEndTime2(Date date){
        // 创建一个Calendar实例
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 加一个月
        calendar.add(Calendar.MONTH,1);
        Date enDate=calendar.getTime();

        return enDate;

    }

    /**
     * Returns null when parsing fails; the error is only printed.
     */
    private Calendar getCalendar(String time){
        Date date1 = null;
        Calendar calendar=null;
        try {
            date1 = format.parse(time);
            calendar = Calendar.getInstance();
            calendar.setTime(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }


    @Override
    protected void initTop() {
        super.initTop();
        // The header layout is swapped into the top stub and inflated once; a ViewStub cannot be
        // inflated a second time.
        viewStubTop.setLayoutResource(R.layout.activity_myfoot_title);
        title= (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
        point_layout= (LinearLayout) title.findViewById(R.id.myfoot_item);
        // Tapping the header item opens the picker built in initOtherView.
        point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        point_text= (TextView) title.findViewById(R.id.myfoot_text);
        point_date= (TextView) title.findViewById(R.id.myfoot_date);
        count_step= (TextView) title.findViewById(R.id.count_step);

        // Today's steps fill point_text; error and empty replies leave the existing text.
        commomUtil.getTodayStep(new HttpHandler() {
            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(@NotNull Message msg) {
                point_text.setText(msg.obj.toString());
            }
        });


        // Total step count for cardCode, shown as "总计 N 步"; error and no-data replies leave the
        // label unchanged.
        new HttpUtils().setUrl("http://mall.example:8080/app/api/stepCount/getStepTotalCount")
                .setParams("cardCode",cardCode)
                .setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(@NotNull Message msg) {

                    count_step.setText("总计 "+msg.obj.toString()+" 步");

            }
        });

    }

    @Override
    protected void onMyRestart() {
        super.onMyRestart();
        setData();

    }

    public void setData(){

        // Takes today's steps from the app-wide walkStep value rather than a request, so it shows
        // whatever was last stored there.
        point_text.setText(commomUtil.app.walkStep);

        // Same total-count request as in initTop, repeated so the total catches up after the user
        // returns.
        new HttpUtils().setUrl("http://mall.example:8080/app/api/stepCount/getStepTotalCount")
                .setParams("cardCode",cardCode)
                .setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(@NotNull Message msg) {


                    count_step.setText("总计 "+msg.obj.toString()+" 步");

            }
        });
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Each WALK_BR broadcast replaces today's step text with its WALK_STEP extra.
        addReceivers("WALK_BR", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                point_text.setText(intent.getStringExtra("WALK_STEP"));
            }
        });
    }


    /**
     * 比较日期大小：d1晚于d2返回1，早于d2返回-1，相等返回0
     *
     */
    public int compareDate(Date d1, Date d2) {

        // Compares epoch milliseconds, so Dates one millisecond apart are unequal, and a null
        // argument throws NullPointerException.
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

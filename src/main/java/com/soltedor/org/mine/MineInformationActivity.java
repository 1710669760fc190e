/*
 * Shows the signed-in user's profile (head image, nickname, birthday, gender, signature, address,
 * job and hobby tags) and lets each field be changed. Nickname, address and signature open
 * MineEdit2Activity, while birthday, gender and job use pickers whose callbacks post straight to
 * the member update endpoint through save or saveJob. Before a picker opens, onClick sets the
 * shared opType and filedName, which those callbacks read to name the server parameter and the
 * local user-info key. Hobby tags are loaded by Addhobby into parallel lists, chosen in a panel
 * opened by ticket_add and posted by button_qd. A new head image arrives as a broadcast path, is
 * compressed, uploaded and then saved as headImg.
 */
package com.soltedor.org.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.CcFileUtil;
import com.soltedor.org.base.circle.util.CcImageUtil;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.circle.view.popup.PopBottomMenu;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UploadResultModel;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.util.UploadFileUtil;
import com.soltedor.org.imageutil.popup.PopBottomPhoto;
import com.soltedor.org.mine.mode.JobMode;
import com.soltedor.org.mine.mode.hobbyModel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MineInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clickable rows, one per profile field; initView wires each to onClick, and they are detached
     * while the hobby panel is open and reattached when it is confirmed.
     */
    LinearLayout information_tx;
    LinearLayout information_nc;
    LinearLayout information_sr;
    LinearLayout information_xb;
    LinearLayout information_gxqm;
    LinearLayout information_zz;
    LinearLayout information_zy;
    LinearLayout information_xq;
    Button button_qd;
    TagCloudView2 tagCloudViewall;//所有的标签
    CcCircleImageView userhead;//用户头像
    TextView information_text_nc;
    TextView information_text_sr;
    TextView information_text_xb;
    TextView information_text_gxqm;
    TextView information_text_zz;
    TextView information_text_zy;
    TextView information_sh;
    TextView information_sy;
    TextView information_wx;
    TextView information_ly;
    TextView information_qq;
    TextView information_yd;
    TextView information_yuedu;
    TextView information_z;
    TextView information_pr;
    TextView information_kg;
    TextView information_dy;
    TextView information_js;
    TextView information_hh;
    Button ticket_add;//添加标签
    TagCloudView2 tagCloudView;//我的标签
    /**
     * Holds the current date; its year is the base for the birthday picker's year range.
     */
    Calendar calendar2;
    Date date;
    LinearLayout information_layout;
    String str;
    UserInfo userInfo;
    /**
     * Server parameter name sent by save and saveJob; onClick or the head upload sets it before
     * the request is made.
     */
    String opType;
    /**
     * Key written through commomUtil.setUserInfoValue after a successful save, so initByUserInfo
     * can show the new value.
     */
    String filedName;
    /**
     * Latest hobby list from the server; the panel's tag clicks flip each entry's isHas flag, and
     * getMyhouby rebuilds the selection from those flags.
     */
    List<hobbyModel> Hobbylist;
    /**
     * list holds the job categories, each with its children; list2 is scratch space for the
     * children of the category being read in getAllJob.
     */
    List<JobMode> list, list2;
    //性别
    OptionsPickerView Sex;
    /**
     * Gender labels; the picker sends the chosen index as the value, so the first entry is sent as
     * "0" and the second as "1", the same codes initByUserInfo maps back to labels.
     */
    ArrayList<String> sexs = new ArrayList<>();
    //兴趣爱好
    ArrayList<String> hobbyname = new ArrayList<>();
    /**
     * hobbyname, hobbyhas and hobbyId run parallel to Hobbylist by index; myhobbyname and
     * myhobbyid hold only the selected hobbies, added in the same order.
     */
    ArrayList<Boolean> hobbyhas = new ArrayList<>();
    ArrayList<String> myhobbyname = new ArrayList<>();
    ArrayList<String> myhobbyid = new ArrayList<>();
    ArrayList<String> hobbyId = new ArrayList<>();
    //职业
    ArrayList<String> jobTypes = new ArrayList<>();
    /**
     * Job names per category, indexed the same as jobTypes and list, so picker positions
     * (options1, options2) map straight to list.get(options1).children.get(options2).
     */
    private ArrayList<ArrayList<String>> jobs = new ArrayList<>();
    OptionsPickerView pvJob;
    List<String> mainr2 = new ArrayList<>();
    //时间
    TimePickerView pvTime;
    String content = "";
    UploadFileUtil uploadFileUtil = UploadFileUtil.getInstance();
    ArrayList<String> isclick = new ArrayList<>();
    JobMode jobmde;
    Calendar calendar = null;
    /**
     * max and min are year offsets from the current year: in year Y the birthday picker offers
     * Y-90 through Y-1.
     */
    int max = 1;//区间年
    int min = 90;//区间年
    /**
     * Upper limit on selected hobby tags checked by button_qd; four selections are refused and
     * three are accepted.
     */
    int houbbymax = 3;//最多标签数
    /**
     * False while the hobby selection panel is open, which blocks tag removal in tagCloudView
     * during that time.
     */
    public boolean isclock = true;
    /**
     * Built on first use in editUserHead and reused after that.
     */
    PopBottomMenu popBottomHead;
    /**
     * Loading dialog shown during a head upload; it is dismissed in onUploadFinally or in the
     * catch block.
     */
    Dialog dialogShow;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_information);
    }

    @Override
    public void initView() {
        // Sets up the title bar, binds views and click listeners, starts the async job and hobby
        // loads, builds the gender, date and job pickers, and then fills the text views from the
        // stored user info.
        initTitleView(0, null);
        titleLayout.setDefault("个人信息");
        StatusBarCompat.compat(this);//沉浸状态栏
        information_tx = (LinearLayout) findViewById(R.id.information_layout_tx);
        information_nc = (LinearLayout) findViewById(R.id.information_layout_nc);
        information_sr = (LinearLayout) findViewById(R.id.information_layout_sr);
        information_xb = (LinearLayout) findViewById(R.id.information_layout_xb);
        information_gxqm = (LinearLayout) findViewById(R.id.information_layout_gxqm);
        information_zz = (LinearLayout) findViewById(R.id.information_layout_zz);
        information_zy = (LinearLayout) findViewById(R.id.information_layout_zy);
        information_xq = (LinearLayout) findViewById(R.id.information_layout_xq);
        button_qd = (Button) findViewById(R.id.button_qd);
        tagCloudViewall = (TagCloudView2) findViewById(R.id.tag_cloud_view2);//显示所有的标签
        // Panel tags toggle a hobby in or out of the selection: the background drawable, the
        // my-lists and the entry's isHas flag change together, so a later getMyhouby sees the same
        // choice.
        tagCloudViewall.setOnTagClickListener2(new TagCloudView2.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                if (Hobbylist.get(position).isHas()) {
                    view.setBackgroundResource(R.drawable.round_button3);
                    myhobbyname.remove(hobbyname.get(position));
                    myhobbyid.remove(hobbyId.get(position));
                    Hobbylist.get(position).setHas(false);
                } else {
                    view.setBackgroundResource(R.drawable.round_button4);
                    myhobbyid.add(hobbyId.get(position));
                    myhobbyname.add(hobbyname.get(position));
                    Hobbylist.get(position).setHas(true);
                }
            }
        });
        //兴趣爱好
        tagCloudView = (TagCloudView2) findViewById(R.id.tag_cloud_view);
        // Tags in this view are drawn from myhobbyname, so a click position is also the index into
        // myhobbyname and myhobbyid; clicking removes that hobby and posts the remaining IDs.
        tagCloudView.setOnTagClickListener2(new TagCloudView2.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                if (isclock) {
                    // Skips the removal when nothing is selected, so remove(position) is never
                    // called on an empty list.
                    if (myhobbyid.size() > 0 && myhobbyname.size() > 0) {
                        myhobbyid.remove(position);
                        myhobbyname.remove(position);
//                        更新爱好
                        new HttpUtils().setUrl("http://shop.example:8080/app/api/hobby/updateMemberHobby")
                        .setParams("phone", userInfo.getPhone(), "hobby", myhobbyid)
                        .setMode(HttpUtils.Mode.Flag)
                        .post(new HttpHandler() {
                            @Override
                            public void hasError() {
                                // Both failure and success reload from the server with
                                // Addhobby(1), so the tags shown match the server's saved hobbies,
                                // not only the local removal.
                                Addhobby(1);
                            }
                            @Override
                            public void hasNoData() {}
                            @Override
                            public void dealMessage(Message msg) {
                                Addhobby(1);
                            }
                        });
                    }
                }
            }
        });
        userhead = (CcCircleImageView) findViewById(R.id.information_layout_user_head);
        information_text_nc = (TextView) findViewById(R.id.information_text_nc);   //昵称TextView
        information_text_sr = (TextView) findViewById(R.id.information_text_sr);   //生日TextView
        information_text_xb = (TextView) findViewById(R.id.information_text_xb);   //性别TextView
        information_text_gxqm = (TextView) findViewById(R.id.information_text_gxqm);  //个性签名TextView
        information_text_zz = (TextView) findViewById(R.id.information_text_zz);   //住址TextView
        information_text_zy = (TextView) findViewById(R.id.information_text_zy);  //职业TextView
        TextView[] views = {information_text_zy, information_text_zz};
        ticket_add = (Button) findViewById(R.id.ticket_add);
        ticket_add.setOnClickListener(this);
        information_tx.setOnClickListener(this);
        information_nc.setOnClickListener(this);
        information_sr.setOnClickListener(this);
        information_xb.setOnClickListener(this);
        information_gxqm.setOnClickListener(this);
        information_zz.setOnClickListener(this);
        information_zy.setOnClickListener(this);
        information_xq.setOnClickListener(this);
        button_qd.setOnClickListener(this);
//        获取网络全部的
        getAllJob();
        Addhobby(1);

        information_layout = (LinearLayout) findViewById(R.id.information_layout);
//        性别
        Sex = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                save("" + options1);
            }
        }).build();
        // Uses the sexs list, which getData fills.
        Sex.setPicker(sexs);
        //时间选择器
        SimpleDateFormat sdf = null;
        // The stored birthday is expected as yyyy-MM-dd and becomes the picker's initial date; if
        // parsing throws, calendar stays null because getInstance is only reached after parse
        // succeeds.
        if (CcStringUtil.checkNotEmpty(userInfo.getBirthday())) {
            try {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(userInfo.getBirthday());
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // With no stored birthday, the picker starts one year before today, which is also the
            // latest year the range allows.
            Date date = new Date();
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.YEAR, -1);// 年份减1
            Date lastDate = calendar.getTime();
        }


        Date date = new Date();
        calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        // Only year, month and day are shown; the chosen date is formatted by getTime and saved as
        // text.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                save("" + getTime(date));
            }
        })
                /*年月日时分秒 的显示与否，不设置则默认全部显示*/
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(calendar)//默认选中日期
                .setRange(calendar2.get(Calendar.YEAR) - min, calendar2.get(Calendar.YEAR) - max)
                .build();

        //职业类型
        pvJob = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 picks the category in list and options2 the child, whose id is what
                // saveJob sends; the job name is shown later from the server reply.
                List<JobMode> list3 = list.get(options1).children;
                String id = list3.get(options2).getId();
                String s = jobs.get(options1).get(options2);
                saveJob(id);
            }
        }).setTitleText("职业").setContentTextSize(20).build();
        // Runs last so the text views show the stored user info once all pickers exist.
        initByUserInfo();
    }

    //日期格式化为 yyyy-MM-dd
    private String getTime(Date date) {
        // Same pattern the birthday parse in initView expects, so a saved value can be read back
        // as the picker's start date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Order matters: index 0 and 1 are sent as gender codes "0" and "1" by the gender picker
     * callback.
     */
    @Override
    public void getData() {
        sexs.add("女");
        sexs.add("男");
    }

    /**
     * Rebuilds all five hobby lists from Hobbylist's current isHas flags, so toggles made in the
     * panel are picked up: five hobbies with two flagged give hobbyname size 5 and myhobbyid size
     * 2. A null or empty Hobbylist leaves every list empty.
     */
    public void getMyhouby() {
        hobbyname.clear();
        hobbyId.clear();
        myhobbyname.clear();
        myhobbyid.clear();
        hobbyhas.clear();
        if (CcStringUtil.checkListNotEmpty(Hobbylist)) {
            for (int i = 0; i < Hobbylist.size(); i++) {
                hobbyname.add(Hobbylist.get(i).getName());//全部
                if (Hobbylist.get(i).isHas()) {//我的
                    myhobbyid.add(Hobbylist.get(i).getHobbyId());
                    myhobbyname.add(Hobbylist.get(i).getName());
                }
                hobbyhas.add(Hobbylist.get(i).isHas());//判断自己是不是有这些爱好
                hobbyId.add(Hobbylist.get(i).getHobbyId());//所有的爱好id

            }
        }
    }

    @Override
    public void initDefaultData(Intent intent) {
        // Reads the stored user profile into userInfo.
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Defaults to the edit screen; every case that handles itself sets intent to null, so only
        // the address and signature rows reach startActivityForResult below.
        Intent intent = new Intent(baseContext, MineEdit2Activity.class);
        switch (v.getId()) {
            case R.id.information_layout_tx:
                intent = null;
                editUserHead();
                break;
            case R.id.information_layout_nc:
                intent = null;
                // Nickname opens the same edit screen but through startActivity, so no result
                // comes back to this screen.
                Intent intent2 = new Intent(baseContext, MineEdit2Activity.class);
                intent2.putExtra("editType", MineEdit2Activity.TYPE_USER_NICKNAME);
                startActivity(intent2);
                break;
            case R.id.information_layout_sr:
                intent = null;
                // Birthday uses the same name for the server parameter and the local key; the
                // picker callback then calls save.
                opType = "birthday";
                filedName = "birthday";
                content = userInfo.getBirthday();
                pvTime.show();
                break;
            case R.id.information_layout_xb:
                intent = null;
                // Shows the picker only when the gender labels exist, otherwise a toast.
                if (sexs.size() > 0) {
                    opType = "gender";
                    filedName = "gender";
                    content = userInfo.getGender();
                    Sex.show();
                } else {
                    showToast("暂无内容");
                }
                break;
            case R.id.information_layout_zz:
                intent.putExtra("editType", MineEdit2Activity.TYPE_USER_ADDRESS);
                break;
            case R.id.information_layout_gxqm:
                intent.putExtra("editType", MineEdit2Activity.TYPE_USER_SIGN);
                break;
            case R.id.information_layout_zy:
                intent = null;
                // setPicker runs on each click so job data that arrived after initView is used;
                // opType sends the job id while filedName stores the name.
                if (jobTypes.size() > 0 || jobs.size() > 0) {
                    opType = "jobId";
                    filedName = "jobName";
                    pvJob.setPicker(jobTypes, jobs);
                    pvJob.show();
                } else {
                    showToast("暂无内容");
                }
                break;
            case R.id.information_layout_xq:
                intent = null;
                break;
            case R.id.ticket_add:
                intent = null;
                // Opens the hobby panel: lists are rebuilt from the flags, all tags are drawn with
                // their selected state, every row listener is detached and isclock blocks removal
                // in the my-tags view until button_qd.
                getMyhouby();
                tagCloudViewall.removeAllViews();
                if (hobbyname.size() > 0 || hobbyhas.size() > 0 || hobbyhas.size() == hobbyname.size()) {
                    tagCloudViewall.setTags(hobbyname, hobbyhas);
                }
                information_layout.setVisibility(View.VISIBLE);
                ticket_add.setOnClickListener(null);
                information_tx.setOnClickListener(null);
                information_nc.setOnClickListener(null);
                information_sr.setOnClickListener(null);
                information_xb.setOnClickListener(null);
                information_gxqm.setOnClickListener(null);
                information_zz.setOnClickListener(null);
                information_zy.setOnClickListener(null);
                information_xq.setOnClickListener(null);
                isclock = false;
                break;
            // Confirms the panel: the selection is re-read from the flags, posted if within
            // houbbymax, otherwise refused with a toast, the panel is hidden and the server state
            // is reloaded, discarding the local picks.
            case R.id.button_qd:
                intent = null;
                getMyhouby();
                if (myhobbyid.size() <= houbbymax) {
                    getuserhobby();
                } else {
                    showToast("最多只能添加" + houbbymax + "个标签");
                    information_layout.setVisibility(View.GONE);
                    Addhobby(1);
                }
                // Listeners and isclock are restored on both branches, so the screen is usable
                // again whether or not the save was attempted.
                ticket_add.setOnClickListener(this);
                information_tx.setOnClickListener(this);
                information_nc.setOnClickListener(this);
                information_sr.setOnClickListener(this);
                information_xb.setOnClickListener(this);
                information_gxqm.setOnClickListener(this);
                information_zz.setOnClickListener(this);
                information_zy.setOnClickListener(this);
                information_xq.setOnClickListener(this);
                isclock = true;
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts myhobbyid as the member's hobbies; only the success callback redraws the tags from
     * myhobbyname and hides the panel, while errors and empty replies leave both as they are.
     */
    private void getuserhobby() { //保存我的爱好
        new HttpUtils().setUrl("http://shop.example:8080/app/api/hobby/updateMemberHobby")
        .setParams("phone", userInfo.getPhone(), "hobby", myhobbyid)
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
                tagCloudView.removeAllViews();
                tagCloudView.setTags(myhobbyname, null);
                information_layout.setVisibility(View.GONE);
            }
        });
        // Listeners are reattached right away, not after the server reply.
        ticket_add.setOnClickListener(this);
        information_tx.setOnClickListener(this);
        information_nc.setOnClickListener(this);
        information_sr.setOnClickListener(this);
        information_xb.setOnClickListener(this);
        information_gxqm.setOnClickListener(this);
        information_zz.setOnClickListener(this);
        information_zy.setOnClickListener(this);
        information_xq.setOnClickListener(this);
    }


    /**
     * Clears the local lists and the my-tags view, fetches every hobby with the member's isHas
     * flag, and refills the parallel lists. When num is 1 the selected names are drawn as tags;
     * num 0 only fills the lists.
     */
    private void Addhobby(int num) {
        tagCloudView.removeAllViews();//清除标签
        hobbyname.clear();
        myhobbyname.clear();
        hobbyId.clear();
        myhobbyid.clear();
        //获取所有的爱好
        new HttpUtils().setUrl("http://shop.example:8080/app/api/hobby/getAllHobby")
        .setParams("phone", userInfo.getPhone())
        .setMode(HttpUtils.Mode.List)
        .setClass(hobbyModel.class)
        .post(new HttpHandler() {
            @Override
            public void hasError() {
            }
            @Override
            public void hasNoData() {
            }
            @Override
            public void dealMessage(Message msg) {
                Hobbylist = getList(msg);
                if (CcStringUtil.checkListNotEmpty(Hobbylist)) {
                    for (int i = 0; i < Hobbylist.size(); i++) {
                        hobbyname.add(Hobbylist.get(i).getName());//全部
                        if (Hobbylist.get(i).isHas()) {//我的
                            myhobbyname.add(Hobbylist.get(i).getName());
                            myhobbyid.add(Hobbylist.get(i).getHobbyId());
                        }
                        hobbyhas.add(Hobbylist.get(i).isHas());//判断自己是不是有这些爱好
                        hobbyId.add(Hobbylist.get(i).getHobbyId());//所有的爱好id
                    }
                }
                // The num 0 branch is empty, so that call only fills the lists.
                if (num == 0) {

                } else if (num == 1) {
                    if (myhobbyname.size() != 0) {
                        tagCloudView.setTags(myhobbyname, null);
                    }
                }
            }
        });

    }

    //    所有的工作
    private void getAllJob() {
        // Builds the two-level job picker data: one jobTypes name per category and one jobs list
        // of child names. A category with no children still gets an empty list, so indexes stay
        // aligned with list.
        new HttpUtils().setUrl("http://shop.example:8080/app/api/job/getAllJobs")
        .setMode(HttpUtils.Mode.List)
        .setClass(JobMode.class)
        .post(new HttpHandler() {
            @Override
            public void hasError() {}

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                list = getList(msg);
                if (CcStringUtil.checkListNotEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        jobTypes.add(list.get(i).getName());//类型
                        list2 = list.get(i).children;
                        ArrayList<String> myjobs = new ArrayList<String>();
                        if (CcStringUtil.checkListNotEmpty(list2)) {
                            for (int j = 0; j < list2.size(); j++) {
                                myjobs.add(list2.get(j).getName());
                            }
                        }
                        jobs.add(myjobs);
                    }
                }
            }
        });
    }

    /**
     * Re-reads userInfo from commomUtil so values written by setUserInfoValue are shown; the hobby
     * tags are redrawn from whatever myhobbyname holds at this moment.
     */
    private void initByUserInfo() {
        userInfo = commomUtil.getUserInfo();
        tagCloudView.setTags(myhobbyname, null);
        information_text_nc.setText(userInfo.getNickname());
        information_text_sr.setText(userInfo.getBirthday());
        // Gender code "1" shows the second label and "0" the first; any other value, including
        // null, shows an empty text.
        if ("1".equals(userInfo.getGender())) {
            information_text_xb.setText("男");
        } else if ("0".equals(userInfo.getGender())) {
            information_text_xb.setText("女");
        } else {
            information_text_xb.setText("");
        }
        information_text_gxqm.setText(userInfo.getSign());
        information_text_zz.setText(userInfo.getAddress());
        information_text_zy.setText(userInfo.getJobName());

        // Shows the default head image resource as the placeholder.
        commomUtil.imageLoaderUtil.display(userInfo.getHeadImg(), userhead, R.mipmap.head_default);
    }

    //个人信息：
    private void save(final String value) {
        // Sends phone plus opType=value: for gender, choosing the first entry posts gender=0. On
        // success the same value is stored locally under filedName and the screen is redrawn; on
        // failure only a toast appears.
        new HttpUtils().setUrl("http://shop.example:8080/app/api/member/updateMemberInfo")
        .setParams("phone", userInfo.getPhone(), opType, value)
        .setMode(HttpUtils.Mode.Object)
        .setClass(UserInfo.class)
        .post(new HttpHandler() {
            @Override
            public void hasError() {
                showToast("修改失败");
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                showToast("修改成功");
                commomUtil.setUserInfoValue(filedName, value);
                initByUserInfo();
            }
        });
    }

    private void saveJob(final String value) {
        // Sends the chosen job id, but stores the job name from the returned UserInfo under
        // filedName, since the screen displays names, not ids.
        new HttpUtils().setUrl("http://shop.example:8080/app/api/member/updateMemberInfo")
        .setParams("phone", userInfo.getPhone(), opType, value)
        .setMode(HttpUtils.Mode.Object)
        .setClass(UserInfo.class)
        .post(new HttpHandler() {
            @Override
            public void hasError() {
                showToast("修改失败");
            }
            @Override
            public void hasNoData() {}
            @Override
            public void dealMessage(Message msg) {
                UserInfo userInfos = (UserInfo) msg.obj;
                showToast("修改成功");
                commomUtil.setUserInfoValue(filedName, userInfos.getJobName());
                initByUserInfo();
            }
        });
    }

    //--------------------------------------------头像操作开始---------------------------------------------------------//
    private void editUserHead() {
        // The popup's return key "refreshUserHead" matches the receiver registered in
        // registerReceivers, which is how the chosen picture's path comes back to this screen.
        if(popBottomHead==null){
            popBottomHead = new PopBottomPhoto(baseContext, 0).setReturn("refreshUserHead")
                    .setTitle("选择头像", 0, 0)
                    .setThirdBtn("查看大图", 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the image viewer on the current head image URL only.
                            startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getHeadImg()}, 0,false));
                        }
                    });
        }
        popBottomHead.show(titleLayout);
    }

    /**
     * 修改头像
     */
    BroadcastReceiver broadcastReceiverHead = new CcBroadcastReceiver() {
        @Override
        public void onReceived(Context context, Intent intent, Message msg) {
            // Puts the picture path from the broadcast into the message and hands it to
            // handlerHead.
            msg.obj = intent.getStringExtra("picPath");
            handlerHead.sendMessage(msg);
        }
    };
    List<String> listHead = new ArrayList<>();
    Handler handlerHead = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared first so each upload sends exactly one file.
            listHead.clear();
            String picPath = msg.obj.toString();
            dialogShow = commomUtil.showLoadDialog();
            try {
                // A timestamped name in the temporary folder keeps each compressed copy separate
                // from the source picture.
                String filePath = CcFileUtil.getFileTemporaryDir() + File.separator + System.currentTimeMillis() + ".jpg";
                // Compresses to 480 by 800 and applies the rotation read from the picture before
                // upload.
                CcImageUtil.revitionImageSize(picPath, filePath, 480, 800, CcImageUtil.readPictureDegree(picPath));
                listHead.add(filePath);
                //上传压缩后的头像图片
                uploadFileUtil.uploadFileByPath(listHead, "http://shop.example:8080/files/image/uploadImgs", new String[]{"image0"}, true);
                uploadFileUtil.setOnUploadProcessListener(new UploadFileUtil.OnUploadProcessListener() {
                    @Override
                    public void onUploadSuccess(String message, UploadResultModel uploadResultModel) {
                        opType = "headImg";
                        filedName = "headImg";
                        //修改头像
                        new HttpUtils().setUrl("http://shop.example:8080/app/api/member/updateMemberInfo").setParams("phone", userInfo.getPhone(), opType, uploadResultModel.data.get(0)).setMode(HttpUtils.Mode.Object).setClass(UserInfo.class)
                        .post(new HttpHandler() {
                            @Override
                            public void hasError() {
                                showToast("修改失败");
                            }
                            @Override
                            public void hasNoData() {}
                            @Override
                            public void dealMessage(Message msg) {
                                UserInfo userInfos = (UserInfo) msg.obj;
                                commomUtil.setUserInfoValue("headImg", userInfos.getHeadImg());
                                commomUtil.imageLoaderUtil.display(userInfos.getHeadImg(), userhead);
                                showToast("修改成功");
                            }
                        });
                    }
                    @Override
                    public void onUploadFail(String message) {
                        showToast("修改失败");
                    }
                    @Override
                    public void onUploadNoFile(String message) {}
                    @Override
                    public void onUploadFinally() {
                        // Runs after either outcome, closing the loading dialog and clearing the
                        // temporary folder that held the compressed file.
                        dialogShow.dismiss();
                        CcFileUtil.deleteFile(new File(CcFileUtil.getFileTemporaryDir()));
                    }
                });
            } catch (Exception e) {
                // The dialog was shown before the try block, so it is closed here when compression
                // or upload setup throws.
                dialogShow.dismiss();
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    };

    @Override
    public void registerReceivers() {
        // Two actions: "refreshUserHead" carries a new head picture path, and
        // "RefreshMineInformationActivity" makes the screen redisplay the stored user info.
        addReceivers("refreshUserHead", broadcastReceiverHead);
        addReceivers("RefreshMineInformationActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                initByUserInfo();
            }
        });
    }

    //---------------------------------------------头像操作结束--------------------------------------------------------//


}

/*
 * Shows the user's avatar, name and plate number together with the number of free parking spaces.
 * The views are looked up and filled only when lazyLoad runs initView. initView then asks
 * commomUtil.baseInterface for the space count. The CcHandler callback writes that count, or "0"
 * with a toast when the result is missing or rt does not match "0". The isShow flag limits the
 * loading dialog to the first request of this fragment instance.
 */
package com.soltedor.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.fragment.CcBaseFragment;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.stopcar.model.SpaceNumModel;

/**
 * 停车中界面，显示剩余车位
 */
@SuppressLint("ValidFragment")
public class CarParkingFragment extends CcBaseFragment implements View.OnClickListener {

    LinearLayout allbg;
    CcCircleImageView userHead;
    TextView userName;
    TextView plateNums;
    UserInfo userInfo = null; //用户基本信息
    /**
     * Replaced by every response, including with null when the reply carries no object.
     */
    SpaceNumModel spaceNumModel = null; //剩余车位信息
    TextView parkSpaceNum; //停车位


    /**
     * True only until the first getSpaceNum call; after that no loading dialog is shown.
     */
    boolean isShow = true;
    String platerNums;

    public CarParkingFragment() {
        super(R.layout.activity_car_parking);
    }

    /**
     * The user info is read from commomUtil at construction, so later changes to it are not
     * reflected.
     */
    public CarParkingFragment(String userId, CommomUtil commomUtil, String platerNums) {
        super(commomUtil, userId, R.layout.activity_car_parking);
        this.platerNums = platerNums;
        this.userInfo = commomUtil.getUserInfo();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Depends on the inherited view already being inflated, which is why this runs from
        // lazyLoad.
        allbg = (LinearLayout) view.findViewById(R.id.all_bg);
        userHead = (CcCircleImageView) view.findViewById(R.id.user_head);
        userName = (TextView) view.findViewById(R.id.userName);
        plateNums = (TextView) view.findViewById(R.id.plateNums);
        parkSpaceNum = (TextView) view.findViewById(R.id.parkSpaceNum);

        //设置用户信息
        if (userInfo != null) {
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead, R.mipmap.defaultroundpannel);
            userName.setText(userInfo.getUserName());
            plateNums.setText(platerNums);
        }
        //获取剩余车位信息
        getSpaceNum();
    }

    @Override
    protected void onVisible() {
    }

    //获取剩余车位数，仅首次显示加载框
    private void getSpaceNum() {
        // Stays null on every call after the first, so the handler is then built without a dialog.
        Dialog dialog1 = null;//加载框
        if (isShow) {
            dialog1 = commomUtil.showLoadDialog();
        }
        // Cleared before the request finishes, so a failed first request still suppresses the
        // dialog later.
        isShow = false;
        String params = "<opType>getParkSpaceNum</opType>";
        commomUtil.baseInterface.getCcObjectInfo("", params, new SpaceNumModel(), new CcHandler(dialog1) {

            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                spaceNumModel = (SpaceNumModel) msg.obj;
                // Counts as success only when the model exists and rt checks against "0";
                // otherwise the UI shows "0" and a toast.
                if (spaceNumModel != null && CcStringUtil.checkRt(spaceNumModel.getRt(), "0")) {
                    parkSpaceNum.setText(spaceNumModel.getSpaceNum());
                } else {
                    parkSpaceNum.setText("0");
                    commomUtil.showToast("获取剩余车位信息失败");
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Each lazy load looks up the views again and re-requests the space count.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

}

/*
 * Shows a paged list of parking payment records under a header with the user's avatar, name and
 * plate number. The inherited list fragment uses getParam for the request body, getObj to create
 * record models and getListAdapter to build rows. initOtherView inflates the header and wires
 * pull-to-refresh in both directions. Pull-down passes type 1 and pull-up passes type 2 to
 * getThreadType. initData resets to the first page and reloads. The header fields are filled only
 * when the three-argument constructor supplied the user info.
 */
package com.soltedor.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.fragment.CcBaseListFragment;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.stopcar.model.CarOrderModel;

/**
 * 停车缴费记录fragment
 */
@SuppressLint("ValidFragment")
public class CarHistoryFragment extends CcBaseListFragment<CarOrderModel> {
    /**
     * Inflated separately in initOtherView and added as a header of the refreshable list, so it
     * scrolls with the records.
     */
    View viewHead;

    //头部
    RelativeLayout allbg2;
    ImageView userHead;
    TextView userName;
    TextView plateNums;
    /**
     * Stays null when the no-argument constructor is used, which leaves the header text and image
     * unset.
     */
    UserInfo userInfo = null;
    String platerNums;


    public CarHistoryFragment() {
        super(R.layout.activity_car_history_head);
    }

    /**
     * Reads the user info once at construction, so commomUtil must already be non-null here.
     */
    public CarHistoryFragment(String userId, CommomUtil commomUtil, String platerNums) {
        super(R.layout.activity_car_history_head);
        this.platerNums = platerNums;
        this.userInfo = commomUtil.getUserInfo();
    }

    /**
     * Does nothing until the list view exists. Resetting page to 0 makes the reload start from the
     * first page, with the same type code as the pull-down refresh but passing false instead of
     * true.
     */
    public void initData() {
        if (listView != null) {
            page = 0;
            getThreadType(1, false);
        }
    }

    @Override
    public String getParam() {
        // Reads the inherited userId, page and pageSize, giving for example
        // "<opType>getOrderList</opType><userId>abc</userId><page>0</page><size>10</size>".
        return "<opType>getOrderList</opType>" + "<userId>" + userId + "</userId>" + "<page>" + page + "</page>" + "<size>" + pageSize + "</size>";
    }

    @Override
    protected CarOrderModel getObj() {
        return new CarOrderModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        // The header's view references are looked up on viewHead, not on the fragment's own
        // layout.
        viewHead = getActivity().getLayoutInflater().inflate(R.layout.activity_car_history_head, null);
        allbg2 = (RelativeLayout) viewHead.findViewById(R.id.all_bg);
        listView1.getRefreshableView().addHeaderView(viewHead);
        userHead = (ImageView) viewHead.findViewById(R.id.user_head);
        userName = (TextView) viewHead.findViewById(R.id.userName);
        plateNums = (TextView) viewHead.findViewById(R.id.plateNums);

        //设置用户信息
        if (userInfo != null) {
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead, R.mipmap.defaultroundpannel);
            userName.setText(userInfo.getUserName());
            plateNums.setText(platerNums);
        }
        setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getThreadType(2, true);
            }
        });

    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        // Also stored in the inherited adapter field before being returned to the base class.
        adapter = new CarHistoryAdapter(getActivity(), commomUtil);
        return adapter;
    }

    class CarHistoryAdapter extends CcBaseAdapter<CarOrderModel> {

        public CarHistoryAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_car_payhistory, commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, CarOrderModel item) {
            //头
            helper.setText(R.id.plateNums1, item.getPlateNum());
            // The plate number is written to two ids in each row, plateNums1 and plateNums.
            helper.setText(R.id.plateNums, item.getPlateNum());
            helper.setText(R.id.start_time, item.getInTimes());
            helper.setText(R.id.pay_time, item.getPayTime());
            helper.setText(R.id.total_money, item.getAmount());
            // The free_money view shows the product name, not an amount.
            helper.setText(R.id.free_money, item.getProName());
            // Joins the fee and the payment type with " - ", for example "5.00 - cash".
            helper.setText(R.id.pay_money, item.getFee() + " - " + item.getPayType());
            helper.setText(R.id.reg_time, item.getOrderDate());
        }

    }
}

/*
 * Shows the user's saved plate numbers in a two-style list, loaded either from the app cache or
 * from the server depending on CacheValueManager. Header buttons open the add screen and the
 * delete screen, and the delete screen receives the current adapter list as a parcelable extra.
 * When the delete screen finishes, it posts its list on RxBus, and this activity's subscription
 * swaps that list in and redraws. A broadcast named "StopCarNumPayChooseActivityRefreshs" appends
 * one uppercased plate. The title scan icon returns a plate string whose parking fee is queried,
 * and a nonzero charge opens the payment screen.
 */
package com.soltedor.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.commom.CacheValueManager;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.commom.CommomValue;
import com.soltedor.org.base.commom.ValueNeedCallBack;
import com.soltedor.org.scan.StopCarMyCaptureActivity;
import com.soltedor.org.base.circle.view.dialog.WheelDialog;
import com.soltedor.org.stopcar.model.ParkPayModel;
import com.soltedor.org.stopcar.model.PlateNumsModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class StopCarNumPayChooseActivity extends CcBaseListActivity<PlateNumsModel> {
    TextView btnAdd, btnDel;
    View head;
    Subscription mSubscription;
    WheelDialog wheelDialog;
    /**
     * Starts true and is cleared at the end of the first updateList call, so it marks only the
     * first redraw after the activity is created.
     */
    boolean isFirst = true;
    /**
     * Key under which both CacheValueManager and CommomValue keep this plate list, so the fetch
     * decision and the stored list refer to the same entry.
     */
    String LIST_TAG_CARNUM = "stopCarNumList";

    @Override
    public String getParam() {
        return "";
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    public void getData() {
        // The callback picks one of two paths: needNew starts a server load, and needCache reuses
        // the stored list without any request.
        CacheValueManager.checkNeedValue(LIST_TAG_CARNUM, new ValueNeedCallBack() {
            @Override
            public void needNew() {
                // Type 0 is the same code value that onNoDataEvent and onNoDataError test, so this
                // load's results are cached on success and replaced by the cached list on failure.
                getThreadType(0, true);
            }

            @Override
            public void needCache() {
                // The cached list replaces the list field itself, so later in-place changes such
                // as the broadcast append act on this cached list object.
                list = (List<PlateNumsModel>) CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).getList();
                adapter.update(list);
            }
        });
    }

    @Override
    protected void onNoDataEvent(boolean hasData, int code) {
        super.onNoDataEvent(hasData, code);
        // Every code-0 load is written to the cache, so an empty result also replaces the cached
        // plates.
        if (code == 0) {
            CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).setListObj(list);
        }
    }

    @Override
    protected void onNoDataError(int code) {
        super.onNoDataError(code);
        // When a code-0 load fails, the screen falls back to the last cached plates rather than
        // showing an empty list.
        if (code == 0) {
            list = (List<PlateNumsModel>) CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).getList();
            adapter.update(list);
        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.default_listview2);
    }

    @Override
    protected PlateNumsModel getObj() {
        return new PlateNumsModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initHead() {
        super.initHead();
        titleLayout.initRightImageView1(R.mipmap.main_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanned text comes back as the "result" extra of the returned Intent and is
                // handled in onActivityResult.
                startActivityForResult(new Intent(baseContext, StopCarMyCaptureActivity.class), 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Declared final because the handler below captures it and passes it on as the
                // "plateNums" extra.
                final String result = data.getStringExtra("result");
                commomUtil.getPay(result, true, new CcHandler() {
                    @Override
                    public void hasNoNet() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        ParkPayModel parkPayModel = (ParkPayModel) msg.obj;
                        // Three outcomes follow. If rt is "0" and the charge is not "0", the
                        // payment screen opens. If rt is "2" or "3", or rt is "0" with a charge of
                        // "0", the user sees the no-fee toast. Anything else, including a null
                        // model, shows the failure toast. For example, rt "0" with charge "0"
                        // gives the no-fee message.
                        if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")) {
                            //有待支付信息
                            Intent intent = new Intent(baseContext, CarPayMentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("plateNums", result);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3") || CcStringUtil.checkRt(parkPayModel.getRt(), "2") || (CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))) {
                            //未找到待支付信息
                            showToast("未产生停车费用");
                        } else {
                            //接口信息错误
                            showToast("查询停车信息失败,请稍后再试...");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initOtherView() {
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault("停车场");
        // The header is inflated without a parent, scaled by AutoUtils and added as a ListView
        // header, so the add and delete buttons scroll with the plates.
        head = getLayoutInflater().inflate(R.layout.activity_stopcar_list_head, null, false);
        btnAdd = (TextView) head.findViewById(R.id.btnAdd);
        btnDel = (TextView) head.findViewById(R.id.btnDel);
        AutoUtils.autoSize(head);
        listView2.getRefreshableView().addHeaderView(head);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, AddCarActivity.class);
                startActivity(intent);
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(baseContext, StopCarNumPayDeleteActivity.class);
                // The cast requires the adapter's list to be an ArrayList of parcelable
                // PlateNumsModel objects, or it throws ClassCastException. The delete screen reads
                // it back under "listCarNums".
                intent.putParcelableArrayListExtra("listCarNums", (ArrayList<? extends Parcelable>) adapter.getList());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initBottom() {
        super.initBottom();
        // The button is 485 by 65 in AutoUtils design-width units and sits 20 height units below
        // the list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(485), AutoUtils.getPercentWidthSize(65));
        TextView textView = new TextView(baseContext);
        textView.setText("支付记录");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setBackgroundResource(R.drawable.btn_short_bg1);
        textView.setTextColor(getResources().getColor(R.color.text_default));
        params.setMargins(0, AutoUtils.getPercentHeightSize(20), 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        default_bottom.setGravity(Gravity.CENTER);
        default_bottom.addView(textView, params);
        // The listener is set on the whole default_bottom container rather than the text view, so
        // a tap anywhere in the bottom area opens the history screen.
        default_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, CarHistoryActivity.class));
            }
        });
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("StopCarNumPayChooseActivityRefreshs", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // The plate is read as a serializable extra and uppercased. StringUtils.upperCase
                // returns null for null input. The plate is appended without a duplicate check, so
                // a plate already listed appears twice.
                String resule = (String) intent.getSerializableExtra("result");
                PlateNumsModel plateNumsModel = new PlateNumsModel();
                plateNumsModel.setPlateNum(StringUtils.upperCase(resule));
                list.add(plateNumsModel);
                updateList("");
            }
        });
        // The RxBus subscription is created here and released in finish() or onDestroy().
        initRxBus();
    }

    private void initRxBus() {
        // Every List posted on the RxBus reaches this subscriber. The map step only casts the raw
        // List to List<PlateNumsModel>, without checking element types.
        mSubscription = RxBus.getDefault().toObservable(List.class).map(new Func1<List, List<PlateNumsModel>>() {
            @Override
            public List<PlateNumsModel> call(List listRxBus) {
                return listRxBus;
            }
        })
                .subscribe(new Action1<List<PlateNumsModel>>() {

                    @Override
                    public void call(List<PlateNumsModel> listData) {
                        // The posted list replaces the current one outright rather than being
                        // merged, so the delete screen's remaining plates become this screen's
                        // list.
                        list = listData;
                        updateList("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void finish() {
        //RxBus的注销
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void updateList(String errorMsg) {
        super.updateList(errorMsg);
        if (adapter.getCount() == 1 && isFirst) {
            PlateNumsModel model = (PlateNumsModel) adapter.getList().get(0);
        }
        isFirst = false;
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return new PlateNumsAdapter(baseContext, commomUtil);
    }


    private class PlateNumsAdapter extends CcBaseAdapter<PlateNumsModel> {

        public PlateNumsAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_stopcar_list, commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, final PlateNumsModel item) {
            // Rows alternate between two text views by adapter position. Position 0 fills
            // default_text, position 1 fills default_text2, position 2 fills default_text again,
            // and so on.
            if (helper.mPosition % 2 == 0) {
                helper.setText(R.id.default_text, item.getPlateNum());
                helper.setViewVisible(R.id.default_text, View.VISIBLE);
                helper.setViewVisible(R.id.default_text2, View.GONE);
            } else {
                helper.setViewVisible(R.id.default_text, View.GONE);
                helper.setViewVisible(R.id.default_text2, View.VISIBLE);
                helper.setText(R.id.default_text2, item.getPlateNum());

            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Sends a delPlateNum request carrying the plate and userId, with a loading dialog handed to
     * the CcHandler. On code 0 it reloads from the server through getThreadType(0, true), so the
     * cache is rewritten through onNoDataEvent. Codes 2 and 3 get specific toasts, and any other
     * code gets the generic failure toast.
     */
    public void deleteItem(String deleteId) {

        Dialog dialogDel = commomUtil.showLoadDialog();
        String param = "<opType>delPlateNum</opType>" +
                "<plateNum>" + deleteId + "</plateNum>" +
                "<userId>" + userId + "</userId>";

        baseInterface.getCcStringResult(url, param, new CcHandler(dialogDel) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showToast("车牌号删除成功");
                        getThreadType(0, true);
                        break;
                    case 2:
                        showToast("车牌号删除失败,参数错误");
                        break;
                    case 3:
                        showToast("车牌号不存在");
                        break;
                    default:
                        showToast("车牌号删除失败");
                        break;
                }
            }
        });
    }

}

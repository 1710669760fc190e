/*
 * Shows the plates passed in under "listCarNums" as a two-column grid of buttons. Tapping a button
 * asks for confirmation in a MessageDialog, and the left button sends a delete request to the
 * server. A successful delete removes the plate from the local list and redraws without reloading.
 * On finish the remaining list is posted on RxBus, where the choose screen picks it up and
 * replaces its own list.
 */
package com.soltedor.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.search.dialog.MessageDialog;
import com.soltedor.org.stopcar.model.PlateNumsModel;
import com.zhy.autolayout.utils.AutoUtils;

public class StopCarNumPayDeleteActivity extends CcBaseListActivity<PlateNumsModel> {
    MessageDialog messageDialog;

    @Override
    public String getParam() {
        return "";
    }

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        // The list comes only from the intent, with no network load, so getData just renders it
        // through updateList.
        list = intent.getParcelableArrayListExtra("listCarNums");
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
    public void getData() {
        updateList("");
    }

    @Override
    public void finish() {
        // Posting before super.finish makes sure the choose screen receives the list reflecting
        // any deletions. The post happens even when nothing was deleted.
        RxBus.getDefault().post(list);
        super.finish();
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("删除车牌");
        StatusBarCompat.compat(this);
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return new PlateNumsAdapter(baseContext, commomUtil);
    }

    private class PlateNumsAdapter extends CcBaseAdapter<PlateNumsModel> {

        public PlateNumsAdapter(Context context, CommomUtil commomUtil) {
            super(context, commomUtil);
        }

        @Override
        protected View getView(int position, final PlateNumsModel item) {
            RelativeLayout relativeLayout = new RelativeLayout(baseContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AutoUtils.getPercentWidthSize(230), AutoUtils.getPercentHeightSize(62));
            TextView textView = new TextView(baseContext);
            // Giving the button the id default_text lets convert find it through the view holder
            // and set its text.
            textView.setId(R.id.default_text);
            textView.setText(item.getPlateNum());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setBackgroundResource(R.mipmap.btn_short2);
            textView.setTextColor(getResources().getColor(R.color.text_default));
            int top = 40;
            if (position == 0 || position == 1) {
                top = 100;
            }
            if (position % 2 == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, top, AutoUtils.getPercentWidthSize(15), 0);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(AutoUtils.getPercentWidthSize(15), top, 0, 0);
            }
            relativeLayout.addView(textView, params);
            return relativeLayout;
        }

        @Override
        public void convert(CcViewHolder helper, final PlateNumsModel item) {
            helper.setText(R.id.default_text, item.getPlateNum());
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MessageDialog.getIns receives the existing messageDialog field, and its
                    // result is stored back into that field before the next tap.
                    messageDialog = MessageDialog.getIns(baseContext, messageDialog).setDialogTitle("删除车牌号\n\n" + item.getPlateNum()).setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                        @Override
                        public void onClickLeft(View v) {
                            // Only the left button deletes, and the right button has no action of
                            // its own here.
                            deleteItem(item);
                        }

                        @Override
                        public void onClickRight(View v) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Uses the same delPlateNum request as the choose screen. On code 0 it removes this exact
     * model from the local list with List.remove, which matches by equals, and redraws instead of
     * refetching. Failure codes leave the list unchanged.
     */
    public void deleteItem(final PlateNumsModel plateNumsModel) {

        Dialog dialogDel = commomUtil.showLoadDialog();
        String param = "<opType>delPlateNum</opType>" +
                "<plateNum>" + plateNumsModel.getPlateNum() + "</plateNum>" +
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
                        list.remove(plateNumsModel);
                        updateList("");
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

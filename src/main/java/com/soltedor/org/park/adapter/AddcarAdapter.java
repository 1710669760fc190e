/*
 * Shows the member's saved plate numbers as a list in which a tap and a long press lead to
 * different actions. A tap hands the plate to the hosting ParkServiceActvity through getCarData. A
 * long press opens a confirmation dialog, and its right button posts a delete request for that
 * plate. The row is removed and a toast shown only in dealMessage, so hasError and hasNoData leave
 * the list as it was. The dialog is kept in mydialog so each long press passes the previous
 * instance back to MessageDialog.getIns.
 */
package com.soltedor.org.park.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.park.ParkServiceActvity;
import com.soltedor.org.park.model.AddcarModel;

import java.util.List;

public class AddcarAdapter extends SuperAdapter<AddcarModel> {
    ParkServiceActvity  parkServiceActvity ;
    boolean type;
    MessageDialog mydialog;
    /**
     * The context must be a ParkServiceActvity; any other Context makes the cast below throw
     * ClassCastException.
     */
    public AddcarAdapter(Context context, List<AddcarModel> objects) {
        super(context, objects, R.layout.item_addcarnum);
        parkServiceActvity  = (ParkServiceActvity ) context;
    }
    @Override
    public void onBind(final SuperViewHolder holder, int viewType, final int layoutPosition, final AddcarModel item) {
        holder.setText(R.id.item_addcarnum,item.getCarNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parkServiceActvity.getCarData(item.getCarNumber());
            }
        });
        /**
         * 长按删除车牌
          */
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getIns receives the dialog from the previous long press, null on the first one,
                // and the result is stored back so onClickLeft and later presses refer to the same
                // instance.
                mydialog = MessageDialog.getIns(getContext(), mydialog)
                        .setDialogTitle("确定删除车牌？").setDialogMsg("").
                        setDoubleBtn(new String[]{"取消", "确定"}, null,
                                new MessageDialog.OnDoubleBtnClick() {
                                    @Override
                                    public void onClickLeft(View view) {
                                        mydialog.dismiss();
                                    }
                                    @Override
                                    public void onClickRight(View view) {
                                        deleCarnum(item.getCarNumber(),layoutPosition);
                                    }
                                });
                // Returning true consumes the long press, so the view's normal click handling
                // does not run on release.
                return true;
            }
        });
    }

    public void setType() {
        notifyDataSetHasChanged();
    }

    /**
     * 删除车牌
     */
    private void deleCarnum(String carnum, final int layoutPosition) {
        // Posts the logged-in user's card code from CommomUtil together with the plate number, in
        // Flag mode.
        new HttpUtils()
                .setUrl("http://api.example:8080/app/api/car/delMemberCar")
                .setParams("cardCode", CommomUtil.getIns().getUserInfo().getCardCode(),
                       "carNumber",carnum )
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    // Errors and empty replies are ignored: no toast is shown and the row stays in
                    // the list.
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("删除成功！");
                        remove(layoutPosition);
                    }
                });
    }
}

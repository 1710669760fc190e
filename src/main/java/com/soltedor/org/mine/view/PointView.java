/*
 * Provides a quantity picker that keeps a chosen count of coins between 1 and a maximum and shows
 * the matching points, computed as count times a per-coin rate. The host calls setGoods_storage to
 * supply the maximum and the rate. The user then changes the count with the minus and plus
 * buttons, a fill-to-maximum button, or by typing. Every programmatic setText on the input
 * re-enters afterTextChanged, which recomputes amount and may notify the registered
 * OnAmountChangeListener.
 */
package com.soltedor.org.mine.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcViewInject;
import com.zhy.autolayout.AutoLinearLayout;

public class PointView extends AutoLinearLayout implements View.OnClickListener, TextWatcher {
    private static final String TAG = "PointView";
    public EditText etAmount;
    private ImageView btnDecrease;
    private ImageView btnIncrease;
    private TextView amountpoint;
    private TextView amountmomey;
    private TextView etAmout_max;
    private Context context;
    private TextView point_button_max;
    public LinearLayout etAmount_layout;

    private int amount = 1;//用户选择数量
    private int goldnum = 0;//最大可选数量
    /**
     * Points per coin, set by setGoods_storage; until that call it stays 0, so every points label
     * reads 0.
     */
    private int num = 0;
    public int firstnum = 1;

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    private OnAmountChangeListener mListener;

    /**
     * Call this after construction to give the picker its limits. With goldnum 20, num 100 and the
     * default amount 1, the labels read " /20", "1金币" and "100积分". The coin label is reset to 1
     * here even if amount already differs.
     */
    public void setGoods_storage(int goldnum, int num, Context context) {
        this.goldnum = goldnum;
        this.context = context;
        this.num = num;//每金币对应的积分
        etAmout_max.setText(" /" + goldnum);//设置最大数量
        amountmomey.setText("1金币");
        amountpoint.setText((amount * num) + "积分");
    }

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.point_view, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (ImageView) findViewById(R.id.btnDecrease);
        btnIncrease = (ImageView) findViewById(R.id.btnIncrease);
        amountpoint = (TextView) findViewById(R.id.amount_point);
        amountmomey = (TextView) findViewById(R.id.amount_money);
        etAmout_max = (TextView) findViewById(R.id.etAmout_max);
        etAmount_layout = (LinearLayout) findViewById(R.id.etAmount_layout);
        point_button_max = (TextView) findViewById(R.id.point_button_max);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        etAmount_layout.setOnClickListener(this);
        point_button_max.setOnClickListener(this);
        // This initial text fires afterTextChanged while goldnum is still 0. The value is 1, so it
        // is kept, and no listener is registered yet to be told.
        etAmount.setText("1");
    }

    void checkMin(int min) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDecrease:
                // An empty, "0" or "1" field counts as already at the minimum: it is reset to "1"
                // and a toast is shown instead of a decrement.
                if ("1".equals(etAmount.getText().toString().trim()) || "".equals(etAmount.getText().toString().trim()) || "0".equals(etAmount.getText().toString().trim())) {
                    etAmount.setText("1");
                    etAmount.setSelection(String.valueOf(amount + "").length());
                    CcViewInject.toast("已是最小额度");
                } else {
                    if (amount > 1) {
                        amount--;
                        etAmount.setText(amount + "");
                        amountmomey.setText(amount + "金币");
                        amountpoint.setText((amount * num) + "积分");
                        if (amount == 1) {
                            etAmount.setText("1");
                            amountmomey.setText(amount + "金币");
                            amountpoint.setText((amount * num) + "积分");
                        }
                    } else {
                        if (Integer.valueOf(etAmount.getText().toString()) == 1) {
                            CcViewInject.toast("已是最小额度");
                        }
                    }
                }
                break;
            case R.id.btnIncrease://增加数量按钮
                // Increments only while amount is below goldnum, so before setGoods_storage
                // (goldnum 0) the plus button only shows the maximum-reached toast.
                if (amount < goldnum) {
                    amount++;
                    etAmount.setText(amount + "");
                    amountmomey.setText(amount + "金币");
                    amountpoint.setText((amount * num) + "积分");
                } else {
                    CcViewInject.toast("已是最大额度");
                }
                break;
            case R.id.etAmount_layout:
                etAmount.requestFocus();
                break;
            case R.id.point_button_max:
                // Jumps straight to the maximum; goldnum 20 with num 100 gives "20金币" and
                // "2000积分". Nothing happens while no maximum is set.
                if (goldnum != 0) {
                    etAmount.setText(goldnum + "");
                    amountmomey.setText(goldnum + "金币");
                    amountpoint.setText((goldnum * num) + "积分");
                    amount = goldnum;
                }
                break;
        }
        // After any click the input loses focus and the listener gets the current amount, even
        // when the click left it unchanged.
        etAmount.clearFocus();
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field counts as 1 for amount and the labels but stays blank so the user can
        // keep typing. The listener is not notified on this path.
        if (s.toString().isEmpty()) {
            amountmomey.setText("1金币");
            amountpoint.setText((num * 1) + "积分");
            amount = 1;
        } else if ("0".equals(s.toString())) {
            amountmomey.setText("1金币");
            amountpoint.setText((num * 1) + "积分");
            // Replacing "0" with "1" re-enters this method, and that second pass parses 1 and
            // notifies the listener. The selection call then moves the cursor to the end.
            etAmount.setText("1");
            amount = 1;
            etAmount.setSelection(String.valueOf("" + etAmount.getText().toString()).length());
        } else {
            try {
                amount = Integer.parseInt(s.toString().trim()); // 获取用户选择购买的数量
            } catch (NumberFormatException e) {
                // Text that is not a valid int, including numbers beyond the int range, becomes
                // Integer.MAX_VALUE so the maximum check below catches it.
                amount = Integer.MAX_VALUE;
            }
            if (goldnum != 0) {
                // Over-limit input is clamped. Typing 80 with goldnum 50 rewrites the field to
                // "50", and the nested pass notifies the listener with 50. The return stops this
                // outer pass from notifying again with 80.
                if (amount > goldnum) {
                    amountmomey.setText(goldnum + "金币");
                    amountpoint.setText((goldnum * num) + "积分");
                    etAmount.setText(goldnum + "");
                    etAmount.setSelection(String.valueOf("" + goldnum).length());
                    return;
                } else {
                    amountmomey.setText(amount + "金币");
                    amountpoint.setText((amount * num) + "积分");
                }
            } else {
                // With no maximum set, any value other than 1 is rewritten to "1", and the nested
                // pass leaves that value alone.
                if (amount == 1 || "1".equals(amount)) {

                } else {
                    etAmount.setText("1");
                    etAmount.setSelection(String.valueOf("1").length());
                }
            }
            // 触发事件通知改变
            if (mListener != null) {
                mListener.onAmountChange(this, amount);
            }
        }
    }

    public interface OnAmountChangeListener {
        public void onAmountChange(View view, int amount);
    }
}

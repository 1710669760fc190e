/*
 * Provides a quantity stepper made of decrease and increase buttons and an editable number. Two
 * labels show amount × poinnum as money and amount × num as points. setGoods_storage must be
 * called before use, because the limits and label math read num, paypoint, poinnum and
 * goods_storage. Clicks and text edits both pass through afterTextChanged, which re-parses the
 * text, clamps it, redraws the labels and reports to an optional OnAmountChangeListener.
 */
package com.soltedor.org.stopcar.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcViewInject;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 数量商品
 */
public class AmountView extends AutoLinearLayout implements View.OnClickListener, TextWatcher {
    /**
     * Current quantity, starting at 1; empty or "0" text resets it to 1.
     */
    private int amount = 1;
    private double goods_storage = 0;
    private OnAmountChangeListener mListener;
    private static final String TAG = "AmountView";
    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;
    private TextView amountpoint;
    private Context context;

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        mListener = onAmountChangeListener;
    }

    /**
     * paypoint / num, in integer division, is the largest amount the increase button allows; a
     * non-zero goods_storage caps amount × poinnum. Example: paypoint 100 and num 20 allow up to
     * 5.
     */
    public void setGoods_storage(double goods_storage, int num, int paypoint, double poinnum, Context context) {
        this.goods_storage = goods_storage;
        this.context = context;
        this.num = num;
        this.paypoint = paypoint;
        this.poinnum = poinnum;

    }

    private int num, paypoint;
    private double poinnum;
    private TextView amountmomey;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);
        amountpoint = (TextView) findViewById(R.id.amount_point);
        amountmomey = (TextView) findViewById(R.id.amount_money);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        // This setText already runs afterTextChanged with "1". goods_storage is still 0 at that
        // point, so that call leaves the labels alone, and the fixed starting labels set below
        // stay until the first change.
        etAmount.setText(1 + "");
        amountmomey.setText("金额" + "\n" + 0.5 + "");
        amountpoint.setText("积分" + "\n" + 20 + "");
        etAmount.setSelection(String.valueOf("" + amount).length());
    }

    void checkMin(int value) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDecrease:
                // Empty, "1" or "0" text counts as the minimum: the view shows a toast and returns
                // before notifying the listener.
                if ("1".equals(etAmount.getText().toString().trim()) || "".equals(etAmount.getText().toString().trim()) || "0".equals(etAmount.getText().toString().trim())) {
                    etAmount.setSelection(String.valueOf("" + amount).length());
                    CcViewInject.toast("已是最小额度");
                    return;
                }
                if (amount > 1) {
                    amount--;
                    // setText re-enters afterTextChanged, which may notify the listener too, so
                    // one click can report the amount twice.
                    etAmount.setText(amount + "");
                    amountmomey.setText("金额" + "\n" + amount * poinnum + "");
                    amountpoint.setText("积分" + "\n" + amount * num + "");
                    if (amount == 1) {
                        etAmount.setText("1");
                        amountmomey.setText("金额" + "\n" + amount * poinnum + "");
                        amountpoint.setText("积分" + "\n" + amount * num + "");
                    }
                } else {
                    if (Integer.valueOf(etAmount.getText().toString()) == 1) {
                        CcViewInject.toast("已是最小额度");
                    }
                }
                break;
            case R.id.btnIncrease:
                // With paypoint 100 and num 20, amount stops at 5 and further taps show the
                // maximum toast.
                if (amount < (paypoint / num)) {
                    amount++;
                    etAmount.setText(amount + "");
                    amountmomey.setText("金额" + "\n" + amount * poinnum + "");
                    amountpoint.setText("积分" + "\n" + amount * num + "");
                } else {
                    CcViewInject.toast("已是最大额度");
                }
                break;
        }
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
        // Empty text stays empty, but amount resets to 1 and the labels show single-unit values;
        // the listener is not notified.
        if (s.toString().isEmpty()) {
            amountmomey.setText("金额" + "\n" + poinnum + "");
            amountpoint.setText("积分" + "\n" + num + "");
            amount = 1;
            return;
        }
        if ("0".equals(s.toString())) {
            amountmomey.setText("金额" + "\n" + poinnum + "");
            amountpoint.setText("积分" + "\n" + num + "");
            // Replacing "0" with "1" re-runs this method, which then handles "1" on the parse
            // path.
            etAmount.setText("1");
            amount = 1;
            etAmount.setSelection(String.valueOf("" + etAmount.getText().toString()).length());
            return;
        }
        amount = Integer.parseInt(s.toString().trim());
        if (goods_storage != 0) {
            // Example: poinnum 0.5, goods_storage 2 and amount 5 give 2.5 > 2, so the text becomes
            // paypoint / num and the re-entered call handles that value.
            if (amount * poinnum > goods_storage) {
                amountmomey.setText("金额" + "\n" + (goods_storage * poinnum) + "");
                amountpoint.setText("积分" + "\n" + goods_storage * num + "");
                etAmount.setText((paypoint / num) + "");
                etAmount.setSelection(String.valueOf("" + (paypoint / num)).length());
                return;
            } else {
                amountmomey.setText("金额" + "\n" + amount * poinnum + "");
                amountpoint.setText("积分" + "\n" + amount * num + "");
            }
        } else {
            // Without goods_storage, any amount other than 1 is rewritten to "1".
            if (amount == 1 || "1".equals(amount)) {
            } else {
                etAmount.setText("1");
                etAmount.setSelection(String.valueOf("1").length());
            }
        }
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}

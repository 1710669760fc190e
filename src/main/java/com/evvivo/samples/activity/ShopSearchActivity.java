/*
 * Searches stores by keyword and shows the matching store names in a list; typed text is checked
 * and then triggers a reload. Tapping a name looks it up in the local database on a single
 * background thread and hands the result to a main-thread Handler. A hit broadcasts finishSearch,
 * then a search Intent carrying shopName, and closes the screen. A miss shows a toast at most once
 * every two seconds.
 */
package com.evvivo.samples.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.search.BaseSearchListActivity;
import com.evvivo.samples.db.AddrModel;
import com.evvivo.samples.db.StepDBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 内容搜索界面
 */
public class ShopSearchActivity extends BaseSearchListActivity<ShopSearchModel> {

    private Intent intent = null;
    protected StepDBManager dbManager;
    protected List<AddrModel> baseBlueInfo = new ArrayList<>();
    /**
     * One worker thread, so lookups from repeated taps run one after another in tap order.
     * onDestroy shuts the pool down so it accepts no new lookups after the screen closes.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    @Override
    protected Class<ShopSearchModel> initObject() {
        return ShopSearchModel.class;
    }

    private Handler handlerGo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // finishSearch is sent before the search broadcast that carries the chosen name;
            // msg.obj holds the store name put there by queryByRemark.
            ShopSearchActivity.this.sendBroadcast(new Intent("finishSearch"));
            String remark = msg.obj.toString();
            // 广播所选店铺名称并关闭搜索界面
            intent = new Intent("search");
            intent.putExtra("shopName", remark);
            sendBroadcast(intent);
            finish();
        }
    };
    /**
     * Time of the last not-found toast in milliseconds; the starting value of 0 lets the first
     * miss always show a toast.
     */
    long clickTime = 0L;
    private Handler handlerDis = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Throttles the toast. With a toast at 10000 ms, a miss at 11500 ms is skipped and one
            // at 12000 ms shows again, because clickTime moves only when a toast is shown.
            if (System.currentTimeMillis() - clickTime >= 2000) {

                /**
                 * 提示数据库中无此地址，需搜索其他内容
                 */
                clickTime = System.currentTimeMillis();
                Toast.makeText(ShopSearchActivity.this, "亲~换一个搜搜看，这个找不到~~~", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether gaining or losing focus, and asks for the keyboard
        // on the search field each time.
        InputMethodManager inputManager = (InputMethodManager) baseContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void setListView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        dbManager = new StepDBManager(this);
        search.addTextChangedListener(filterTextWatcher);
        titleLayout.title_left_imageView.setImageResource(R.mipmap.ar_back);
        default_bg.setBackgroundResource(R.mipmap.search_bg);
        listView.setBackgroundResource(R.mipmap.search_bg);
        search.setHint("输入关键字搜索");
        // Keywords are capped at 12 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
        search.setFilters(filters);
    }

    @Override
    public void getData() {
        super.getData();
        // Resets to the first page before the initial load.
        page = 1;
        getThreadType(0, true);//加载数据
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new ShopSearchAdapter(baseContext, commomUtil);
        return adapter;
    }

    /**
     * Escaping turns "a&b" into "a&amp;b", so the keyword cannot break the surrounding tags.
     */
    @Override
    protected String setParam() {
        // 关键字转义后再拼入请求参数
        return "<opType>selectStore</opType><keyWord>"
                + TextUtils.htmlEncode(search.getText().toString()) + "</keyWord>";
    }

    @Override
    protected void filterData(String filterStr) {
        // Text containing '#' is refused and the field is set back to the last accepted keyword.
        // Any other text becomes the new keyword and reloads the list.
        if (filterStr.contains("#")) {
            showToast("含有非法字符!");
            search.setText(editStr);
        } else {
            editStr = filterStr;
            getThreadType(0, false);
        }
    }

    class ShopSearchAdapter extends CcBaseAdapter<ShopSearchModel> {

        public ShopSearchAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_shop_search, commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, ShopSearchModel item) {
            helper.setText(R.id.default_text, item.getStoreName());
            // The listener is set again on every bind, so a tap looks up the store the row
            // currently shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryByRemark(item.getStoreName());
                }
            });
        }
    }

    private void queryByRemark(final String remark) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The result replaces baseBlueInfo and is reported only
                // through the two handlers, which were created on the main thread and handle their
                // messages there.
                baseBlueInfo = dbManager.queryByShopName(remark);
                if (baseBlueInfo.size() > 0) {
                    Message msg = Message.obtain();
                    msg.obj = remark;
                    handlerGo.sendMessage(msg);
                } else {
                    handlerDis.sendEmptyMessage(0);
                }
            }
        });

    }

}

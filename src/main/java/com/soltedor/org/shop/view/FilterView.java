/*
 * Builds a filter bar from an inflated layout: four clickable tab rows with titles, three of them
 * with arrow icons, above a container holding a left and a right ListView. A tab click records its
 * index in filterPosition and reports it through OnFilterClickListener. The host then calls show
 * or hide, which track isShowing and lastFilterPosition and rotate the matching arrow up or down;
 * hide also collapses the list container. The view holds one ShopTypeAdapter, created at
 * inflation, which the private set*Adapter helpers refill.
 */
package com.soltedor.org.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.pub.PubModel;
import com.soltedor.org.shop.ShopTypeAdapter;

import java.util.List;

public class FilterView extends LinearLayout {
    /**
     * Tab indices sent to OnFilterClickListener. The fourth tab reports the literal 3, which has
     * no arrow and is ignored by the rotate helpers.
     */
    public static final int POSITION_TYPE1 = 0;
    public static final int POSITION_TYPE2 = 1;
    public static final int POSITION_TYPE3 = 2;
    LinearLayout r1;
    LinearLayout r2;
    LinearLayout r3;
    LinearLayout r4;
    LinearLayout llContentListView;
    ListView lvLeft;

   /**
    * Exposes the right-hand list so the host can attach its own adapter and item handling.
    */
   public ListView getLvRight() {
        return lvRight;
    }

    ListView lvRight;
    TextView t1;
    TextView t2;
    TextView t3;
    TextView t4;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    private Context mContext;

    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    private OnItemFilterClickListener onItemFilterClickListener;
    /**
     * Index of the tab last clicked, or -1 when none; hide clears it.
     */
    private int filterPosition = -1;
    /**
     * Tab whose arrow show last turned up, or -1; hide reads it to turn that arrow back down
     * before clearing it.
     */
    private int lastFilterPosition = -1;

    /**
     * True from the show call that opened the panel until the next hide.
     */
    private boolean isShowing = false;
    private ShopTypeAdapter shopTypeAdapter;

    /**
     * Both constructors take XML attributes and end in init, so the inflated children exist before
     * any other method touches them.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ShopTypeAdapter getShopTypeAdapter() {
        return shopTypeAdapter;
    }

    public void setShopTypeAdapter(ShopTypeAdapter shopTypeAdapter) {
        this.shopTypeAdapter = shopTypeAdapter;
    }

    /**
     * @param strs 设置titles
     */
    public void setTitles(String... strs) {
        // Titles map to tabs in order. Strings beyond the fourth match no case and are ignored,
        // and passing fewer than four leaves the remaining titles as they were.
        for (int i = 0; i < strs.length; i++) {
            switch (i) {
                case 0:
                    t1.setText(strs[0]);
                    break;
                case 1:
                    t2.setText(strs[1]);
                    break;
                case 2:
                    t3.setText(strs[2]);
                    break;
                case 3:
                    t4.setText(strs[3]);
                    break;
            }
        }

    }

    /**
     * @param strs 设置titles
     */
    public void setTitles(String strs, int position) {
        // A position outside 0..3 matches no case and changes nothing.
        switch (position) {
            case 0:
                t1.setText(strs);
                break;
            case 1:
                t2.setText(strs);
                break;
            case 2:
                t3.setText(strs);
                break;
            case 3:
                t4.setText(strs);
                break;
        }


    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as root attaches the layout as children of the FilterView itself.
        // initView must run before initListener because the listeners are set on the views it
        // looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_shop_typetitle, this);
        initView(view);
        initListener();

    }

    private void initView(View view) {
        r1 = (LinearLayout) view.findViewById(R.id.r1);
        r2 = (LinearLayout) view.findViewById(R.id.r2);
        r3 = (LinearLayout) view.findViewById(R.id.r3);
        r4 = (LinearLayout) view.findViewById(R.id.r4);
        llContentListView = (LinearLayout) view.findViewById(R.id.ll_content_list_view);
        lvLeft = (ListView) view.findViewById(R.id.lv_left);
        lvRight=(ListView)view.findViewById(R.id.lv_right);
        t1 = (TextView) view.findViewById(R.id.t1);
        t2 = (TextView) view.findViewById(R.id.t2);
        t3 = (TextView) view.findViewById(R.id.t3);
        t4 = (TextView) view.findViewById(R.id.t4);
        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img3 = (ImageView) view.findViewById(R.id.img3);
        // Creates the default adapter. setShopTypeAdapter may replace it, and the set*Adapter
        // helpers refill whichever instance is current at the time.
        shopTypeAdapter = new ShopTypeAdapter(mContext, CommomUtil.getIns());
    }


    private void initListener() {

        // Each tab click only records its index and notifies the listener; opening or closing the
        // panel is left to the listener through show or hide.
        r1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPosition = POSITION_TYPE1;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
            }
        });
        r2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPosition = POSITION_TYPE2;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
            }
        });
        r3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPosition = POSITION_TYPE3;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
            }
        });
        r4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPosition = 3;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
            }
        });

        // Returning true consumes every touch on the list container, so taps on its empty area do
        // not pass through to views beneath it.
        llContentListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Restores the default text colour and arrow image for the first three tabs only; the fourth
     * title keeps whatever colour it has.
     */
    public void resetViewStatus() {
        t1.setTextColor(mContext.getResources().getColor(R.color.text_default2));
        img1.setImageResource(R.mipmap.pull_point);
        t2.setTextColor(mContext.getResources().getColor(R.color.text_default2));
        img2.setImageResource(R.mipmap.pull_point);
        t3.setTextColor(mContext.getResources().getColor(R.color.text_default2));
        img3.setImageResource(R.mipmap.pull_point);
    }

    public void resetAllStatus() {
        resetViewStatus();
        hide();
    }

    private void setCategoryAdapter(List<PubModel> list) {
        shopTypeAdapter.update(list);
    }

    private void setSortAdapter(List<PubModel> list) {
        shopTypeAdapter.update(list);
    }


    private void setFilterAdapter(List<PubModel> list) {
        shopTypeAdapter.update(list);
    }

    public void show(int position) {

        // Tapping the open tab again closes the panel. When closed, the new tab's arrow turns up
        // and the previous one turns down; a previous value of -1 matches no case. While open with
        // a different position, neither branch runs and the state stays as it is.
        if (isShowing && lastFilterPosition == position) {
            hide();

        } else if (!isShowing) {
            isShowing = true;
            rotateArrowUp(position);
            rotateArrowDown(lastFilterPosition);
            lastFilterPosition = position;
        }

    }

    public void hide() {
        isShowing = false;
        // Both recorded positions are turned down because a tab click can change filterPosition
        // after show has set lastFilterPosition. The values -1 and 3 fall through the switch
        // without animating.
        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);
        filterPosition = -1;
        lastFilterPosition = -1;
        llContentListView.setVisibility(GONE);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    /**
     * Maps tabs 0 to 2 onto their arrow images; any other position, including 3 and -1, does
     * nothing.
     */
    private void rotateArrowUp(int position) {
        switch (position) {
            case POSITION_TYPE1:
                rotateArrowUpAnimation(img1);
                break;
            case POSITION_TYPE2:
                rotateArrowUpAnimation(img2);
                break;
            case POSITION_TYPE3:
                rotateArrowUpAnimation(img3);
                break;
        }
    }

    private void rotateArrowDown(int position) {
        switch (position) {
            case POSITION_TYPE1:
                rotateArrowDownAnimation(img1);
                break;
            case POSITION_TYPE2:
                rotateArrowDownAnimation(img2);
                break;
            case POSITION_TYPE3:
                rotateArrowDownAnimation(img3);
                break;
        }
    }

    public static void rotateArrowUpAnimation(ImageView iv) {
        if (iv != null) {
            // Rotates from 0 to 180 degrees about the image centre over 200 ms. setFillAfter keeps
            // the final angle after the animation ends, so the arrow stays pointing up.
            RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            iv.startAnimation(animation);
        }
    }

    public static void rotateArrowDownAnimation(ImageView iv) {
        if (iv != null) {
            // Mirrors the up animation from 180 back to 0. It always starts from 180, so calling
            // it on an arrow that is already down still plays a half turn.
            RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            iv.startAnimation(animation);
        }
    }


    /**
     * Receives the tab index on every tab click; when it is null, clicks only update
     * filterPosition.
     */
    private OnFilterClickListener onFilterClickListener;


    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemFilterClickListener(OnItemFilterClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }


    /**
     * Called with 0, 1, 2 or 3, according to which tab row was clicked.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterTwoEntity category, FilterEntity sub);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity sort);
    }

    public interface OnItemFilterClickListener {
        void onItemFilterClick(FilterEntity fitler);
    }

}

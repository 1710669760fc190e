/*
 * Sets up the mall screen's title bar and builds two child fragments with one tab entry for each
 * of the two titles. It gives the base list class an empty URL, an empty parameter array and a
 * null adapter, so initOtherView does the only setup here.
 */
package com.soltedor.org.main.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.fragment.TtBaseListFragment;
import com.soltedor.org.event.model.EventModel;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.shoppingmall.OnLineShopfragment;
import com.soltedor.org.shoppingmall.ShopMallfragment;

import java.util.ArrayList;

public class MallListFrament extends TtBaseListFragment<EventModel> {

    LinearLayout title;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles match mFragments by index: index 0 is the goods screen and index 1 is the online-shop
     * screen.
     */
    private final String[] mTitles = {
            "商品", "在线店铺"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    OnLineShopfragment onLineShopfragment;
    ShopMallfragment shopMallfragment;

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public Object[] getParam() {
        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return EventModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }


    @Override
    protected void initOtherView() {
        titleLayout.setDefault("商城");
        titleLayout.title_left_imageView.setVisibility(View.GONE);

        shopMallfragment = new ShopMallfragment();
        onLineShopfragment = new OnLineShopfragment();
        // Adding order must match mTitles, so tab i pairs with fragment i.
        mFragments.add(shopMallfragment);
        mFragments.add(onLineShopfragment);

        // One TabEntity per title, in title order; the two zero arguments are passed the same way
        // for every tab.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return null;
    }
}

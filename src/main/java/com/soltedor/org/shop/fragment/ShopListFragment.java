/*
 * Shows a paged list of shops for one category code, with a banner carousel and a four-tab filter
 * bar above the list. The base list fragment requests reqUrl with the values from getParam, and
 * picks in the filter popup set the categoryId, floorId, areaId and selectType fields that go into
 * it. Banner images and filter option lists are fetched over HTTP and written to Paper under keys
 * suffixed with code, and are read back from Paper when a request fails or returns no data.
 * Tapping a filter tab while the app bar is expanded collapses the bar first, and the offset
 * listener shows the popup once the bar is fully collapsed.
 */
package com.soltedor.org.shop.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.soltedor.org.R;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.pub.PubModel;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.home.model.Banner;
import com.soltedor.org.shop.ShopTypeAdapter;
import com.soltedor.org.shop.adapter.ShopAdapter2;
import com.soltedor.org.shop.model.ShopCategoryModel;
import com.soltedor.org.shop.model.ShopModel;
import com.soltedor.org.shop.view.FilterView;
import com.soltedor.org.shop.view.PopMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.stx.xhb.xbanner.XBanner;
import com.zhy.autolayout.utils.AutoUtils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopListFragment extends NewBaseListFragment<ShopModel> {
    AppBarLayout appBarLayout;
    Dialog dialogBanner;

    XBanner viewBanner1;

    FilterView filterView1;
    PopMenu popMenu;
    ShopTypeAdapter shopTypeAdapter;

    /**
     * Filter values sent as request parameters, each starting at "0"; hasBundle replaces
     * categoryId with the code argument, and popup picks replace the others.
     */
    String categoryId = "0";
    String floorId = "0";
    String areaId = "0";
    String selectType = "0";
    /**
     * Category code from the arguments; it suffixes every Paper key and is sent as parentId when
     * fetching categories.
     */
    int code = 1;
    String reqUrl = "http://api.mall.example:8080/app/api/store/getStores";
    /**
     * Default Paper keys; hasBundle appends code to them, so code 3 gives "shopBanners3" and
     * "shopCatType3".
     */
    String shopBanner = "shopBanners";
    int bannerType = 11;
    String shopType1Url = "http://api.mall.example:8080/app/api/store/getStorecategorys";
    String shopType1 = "shopCatType";
    String shopType2 = "shopArea";
    String shopType3 = "shopFloor";
    String shopType4 = "shopSelect";
    /**
     * Paper key holding the millisecond time of the last filter fetch, read by checkFilter.
     */
    String lastUpdateShopTypeTime = "lastUpdateShopTypeTime0";
    /**
     * Stays true unless the offset listener sees full collapse; filter taps read it to decide
     * whether to collapse first.
     */
    boolean isAppBarOpen = true;
    /**
     * Set when a filter tap has to wait for the app bar to collapse before its popup can show.
     */
    boolean isShowListPop = false;
    /**
     * Tab index of the last filter tap, handed to the popup when it is shown late from the offset
     * listener.
     */
    int clickPosition = 0;
    List<Banner.BannerObject> listBaner = new ArrayList<>();
    /**
     * listType1 to listType4 hold the options for filter tabs 0 to 3, and a popup item position
     * indexes straight into the list for its tab.
     */
    List<ShopCategoryModel> listType = new ArrayList<>();
    List<PubModel> listType1 = new ArrayList<>();
    List<PubModel> listType2 = new ArrayList<>();
    List<PubModel> listType3 = new ArrayList<>();
    List<PubModel> listType4 = new ArrayList<>();
    Long lastUpdateTime = 0L;

    /**
     * Packs code and bannerType into the arguments bundle, where hasBundle reads them back.
     */
    public static ShopListFragment newInstance(int code, int bannerType) {
        ShopListFragment shopListFragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putInt("bannerType", bannerType);
        shopListFragment.setArguments(bundle);
        return shopListFragment;
    }

    @Override
    protected void hasBundle(Bundle args) {
        super.hasBundle(args);
        // For code 5, categoryId becomes "5" and shopType1 becomes "shopCatType5", so each code
        // keeps a separate cache.
        code = args.getInt("code");
        categoryId = "" + code;
        bannerType = args.getInt("bannerType");
        shopBanner = "shopBanners" + code;
        shopType1 = "shopCatType" + code;
        shopType2 = "shopArea" + code;
        shopType3 = "shopFloor" + code;
        shopType4 = "shopSelect" + code;
        // Unlike the other keys, this one does not take the code, so every instance reads and
        // writes the same fetch timestamp.
        lastUpdateShopTypeTime = "lastUpdateShopTypeTime0";
    }

    @Override
    public String getUrl() {
        return reqUrl;
    }

    @Override
    public Object[] getParam() {
        // Alternating name and value pairs; labelId is always 0, and page and pageSize come from
        // the base fragment.
        return new Object[]{
                "categoryId", categoryId,
                "floorId", floorId,
                "areaId", areaId,
                "selectType", selectType,
                "labelId", 0,
                "page", page,
                "size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return ShopModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_shop_content;
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    protected void initOtherView() {
        // Wires the app bar, banner, filter bar and popup views, and must run before any filter
        // tap or popup pick can arrive.
        appBarLayout = (AppBarLayout) contentView.findViewById(R.id.appbar_layout);
        popMenu = new PopMenu(baseContext);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded, and an offset whose magnitude reaches
                // getTotalScrollRange means fully collapsed; with a range of 300, an offset of
                // -300 counts as collapsed, while -120 still counts as open.
                if (verticalOffset == 0) {
                    isAppBarOpen = true;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    isAppBarOpen = false;
                    // Show the pending filter popup once the app bar has fully collapsed
                    if (isShowListPop) {
                        popMenu.showDownPopupWindow(filterView1, commomUtil.screenWidth, 1, clickPosition);
                        isShowListPop = false;
                    }
                } else {
                    isAppBarOpen = true;
                }
            }
        });
        viewBanner1 = (XBanner) contentView.findViewById(R.id.view_banner1);
        filterView1 = (FilterView) contentView.findViewById(R.id.filterView);
        AutoUtils.autoSize(viewBanner1);
        AutoUtils.autoSize(filterView1);
        shopTypeAdapter = new ShopTypeAdapter(baseContext, commomUtil);
        popMenu.setAdapter(shopTypeAdapter);
        // A pull to refresh reloads the filter lists, the banners and the first list page; load
        // more fetches only the list.
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getFilterData();
                getBannerData();
                getThreadType(1, true);
            }
        });

        filterView1.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // One adapter is shared by all four tabs, so each tap swaps in that tab's option
                // list before the popup opens.
                switch (position) {
                    case 0:
                        filterView1.show(position);
                        shopTypeAdapter.update(listType1);
                        break;
                    case 1:
                        filterView1.show(1);
                        shopTypeAdapter.update(listType2);
                        break;
                    case 2:
                        filterView1.show(2);
                        shopTypeAdapter.update(listType3);
                        break;
                    case 3:
                        filterView1.show(3);
                        shopTypeAdapter.update(listType4);
                        break;
                }
                clickPosition = position;
                // The popup is anchored below the filter bar, so it waits for the collapse
                // animation; the offset listener shows it and clears isShowListPop.
                if (isAppBarOpen) {
                    appBarLayout.setExpanded(false, true);
                    isShowListPop = true;
                } else {
                    popMenu.showDownPopupWindow(filterView1, commomUtil.screenWidth, 1, position);
                }
            }
        });
        popMenu.setOnItemClickLister(new PopMenu.OnPopMunuItemClick() {
            @Override
            public void click(View v, int codePosition, int position) {
                // codePosition is the tab index; the picked id replaces the matching filter value
                // and tab title only when it differs, but the list request below runs either way.
                switch (codePosition) {
                    case 0:
                        String categoryIds = listType1.get(position).getId();
                        if (!categoryIds.equals(categoryId)) {
                            categoryId = categoryIds;
                            filterView1.setTitles(listType1.get(position).getName(), codePosition);
                        }
                        break;
                    case 1:
                        String floorIds = listType2.get(position).getId();
                        if (!floorIds.equals(floorId)) {
                            floorId = floorIds;
                            filterView1.setTitles(listType2.get(position).getName(), codePosition);
                        }
                        break;
                    case 2:
                        String sortIds = listType3.get(position).getId();
                        if (!sortIds.equals(areaId)) {
                            areaId = sortIds;
                            filterView1.setTitles(listType3.get(position).getName(), codePosition);
                        }
                        break;
                    case 3:
                        String selectTypes = listType4.get(position).getId();
                        if (!selectTypes.equals(selectType)) {
                            selectType = selectTypes;
                            filterView1.setTitles(listType4.get(position).getName(), codePosition);
                        }
                        break;
                }
                getThreadType(0, true);
            }
        });
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup by any route resets the filter bar's shown state.
                if (filterView1 != null) filterView1.hide();
            }
        });
    }

    @Override
    public void getData() {
        super.getData();
        getBannerData();
        checkFilter();
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new ShopAdapter2(baseContext, mData);
    }

    private void getBannerData() {
        // The same dialog field is passed back in on each call and then attached to the request
        // handler.
        dialogBanner = commomUtil.showLoadDialog(dialogBanner);
        new HttpUtils().setUrl("http://api.mall.example:8080/app/api/banner/getBannerByType")
                .setParams("type", bannerType)
                .setClass(Banner.BannerObject.class)
                .setMode(HttpUtils.Mode.List)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        // Falls back to the cached banners for this code, keeping the current list
                        // when nothing is cached.
                        listBaner = Paper.book().read(shopBanner, listBaner);
                    }

                    @Override
                    public void hasNoData() {
                        listBaner = Paper.book().read(shopBanner, listBaner);
                    }

                    @Override
                    public void dealMessage(@NotNull Message msg) {
                        // A successful response replaces the list and caches it for later
                        // fallback.
                        listBaner = getList(msg);
                        Paper.book().write(shopBanner, listBaner);
                    }

                    @Override
                    public void finalMessage(@NotNull Message msg) {
                        // Rebuilds the carousel from listBaner as the branches above left it.
                        super.finalMessage(msg);
                        initBannerByData();
                    }
                }.setDialog(dialogBanner));

    }

    private void initBannerByData() {
        // Binds the carousel to listBaner; the click handler uses the carousel position as an
        // index into the same list, so both must stay in step.
        viewBanner1.setData(listBaner, null);
        viewBanner1.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Banner.BannerObject models = (Banner.BannerObject) model;
                commomUtil.imageLoaderUtil.display(models.getImage(), (ImageView) view);
            }
        });
        viewBanner1.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                commomUtil.goByBanner2(baseContext, listBaner.get(position));
            }
        });
    }

    // Filter options are reloaded from the server at most once a day, otherwise taken from the cache
    private void checkFilter() {
        // The day limit is 24 * 3600 * 1000 = 86,400,000 ms; on first use there is no stored time,
        // the default 0 makes the difference huge, and a fetch runs.
        lastUpdateTime = Paper.book().read(lastUpdateShopTypeTime, 0L);
        if ((System.currentTimeMillis() - lastUpdateTime) > 24 * 3600 * 1000) {
            getFilterData();
        } else {
            // Each read falls back to the current in-memory list when the key is absent.
            listType1 = Paper.book().read(shopType1, listType1);
            listType2 = Paper.book().read(shopType2, listType2);
            listType3 = Paper.book().read(shopType3, listType3);
            listType4 = Paper.book().read(shopType4, listType4);
        }
    }

    private void getFilterData() {
        // The timestamp is written before the requests go out, so a failed fetch still postpones
        // the next one by a day.
        Paper.book().write(lastUpdateShopTypeTime, System.currentTimeMillis());
        // Lists are cleared in place first; each successful response then assigns a new list
        // object instead of filling these.
        listType.clear();
        listType1.clear();
        listType2.clear();
        listType3.clear();
        listType4.clear();
        // Categories are requested under this code as parentId; the inserted first entry carries
        // the code itself as its id, so picking it filters by the whole category.
        new HttpUtils().setUrl(shopType1Url).setParams("parentId", code).setClass(ShopCategoryModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
            @Override
            public void hasError() {
                listType1 = Paper.book().read(shopType1, listType1);
            }

            @Override
            public void hasNoData() {
                listType1.add(0, new ShopCategoryModel("" + code, "全部类型"));
                listType1 = Paper.book().read(shopType1, listType1);
            }

            @Override
            public void dealMessage(@NotNull Message msg) {
                listType1 = getList(msg);
                // Inserted at index 0, so popup position 0 always maps to this fixed entry.
                listType1.add(0, new ShopCategoryModel("" + code, "全部类型"));
                Paper.book().write(shopType1, listType1);
            }
        });
        // Floor options go into listType2, which tab 1 shows, with a fixed first entry whose id is
        // "0".
        new HttpUtils().setUrl("http://api.mall.example:8080/app/api/store/getFloors").setClass(PubModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
            @Override
            public void hasError() {
                listType2 = Paper.book().read(shopType2, listType2);
            }

            @Override
            public void hasNoData() {
                listType2 = Paper.book().read(shopType2, listType2);
            }

            @Override
            public void dealMessage(@NotNull Message msg) {
                listType2 = getList(msg);
                listType2.add(0, new PubModel("全部楼层", "0"));
                Paper.book().write(shopType2, listType2);
            }
        });
        // Selection types go into listType4, which tab 3 shows, again headed by a fixed entry
        // whose id is "0".
        new HttpUtils().setUrl("http://api.mall.example:8080/app/api/store/getSelectType").setClass(PubModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
            @Override
            public void hasError() {
                listType4 = Paper.book().read(shopType4, listType4);
            }

            @Override
            public void hasNoData() {
                listType4 = Paper.book().read(shopType4, listType4);
            }

            @Override
            public void dealMessage(@NotNull Message msg) {
                listType4 = getList(msg);
                listType4.add(0, new PubModel("筛选", "0"));
                Paper.book().write(shopType4, listType4);
            }
        });
    }
}

/*
 * Community landing screen: getData fetches a banner carousel and a property notice from the
 * server, and four image tiles lead to payment screens. initDefaultData builds the storage key
 * residecenCode from the card code, and on each tap that key is used to read the saved residence
 * from Paper storage. With no saved residence, any tile opens AddResidenceActivity instead. With
 * one saved, the tile's id picks the screen and the residence goes along as the "residenceModel"
 * extra.
 */
package com.soltedor.org.community;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.community.model.ResidenceModel;
import com.soltedor.org.community.residence.AddResidenceActivity;
import com.soltedor.org.community.residence.PayMoneyActivity;
import com.soltedor.org.community.residence.PayMoneyChooseActivity;
import com.soltedor.org.home.model.Banner;
import com.soltedor.org.main.model.BannerModel;
import com.stx.xhb.xbanner.XBanner;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends BaseActivity implements View.OnClickListener {
    private String residecenCode;
    /**
     * Read again from storage on every tap, so a residence stored under the key while this screen
     * is open is picked up on the next tap.
     */
    private ResidenceModel residenceModel;
    private TextView notice;
    /**
     * 物业缴费
     */
    ImageView community_property;
    /**
     * 供暖费
     */
    ImageView community_life;
    ImageView community_wather;
    ImageView community_light;
    XBanner community_service_viewBanner1;

    /**
     * Replaced with the server's list in dealMessage; the click listener reads this field, so a
     * position always indexes the latest data.
     */
    List<Banner.BannerObject> listBaner = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_community);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("社区");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        community_property = (ImageView) this.findViewById(R.id.community_property);
        community_life = (ImageView) this.findViewById(R.id.community_life);
        community_wather = (ImageView) this.findViewById(R.id.community_wather);
        community_light = (ImageView) this.findViewById(R.id.community_light);
        notice=initView(R.id.notice);

        community_property.setOnClickListener(this);
        community_life.setOnClickListener(this);
        community_wather.setOnClickListener(this);
        community_light.setOnClickListener(this);
    }

    @Override
    public void getData() {
        // Looked up here instead of in initView; it has to be assigned before the banner reply
        // arrives, since the handler uses it.
        community_service_viewBanner1 = (XBanner) this.findViewById(R.id.community_service_viewBanner1);
        // Requests banners of type 16 as a list of Banner.BannerObject entries.
        new HttpUtils().setUrl("http://mall.example:8080/app/api/banner/getBannerByType")
                .setParams("type", 16).setMode(HttpUtils.Mode.List).setClass(Banner.BannerObject.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        listBaner = getList(msg);
                        community_service_viewBanner1.setData(listBaner, null);
                        community_service_viewBanner1.setmAdapter(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // Each banner item is cast to BannerModel and its image URL is
                                // loaded into that page's ImageView.
                                BannerModel models = (BannerModel) model;
                                commomUtil.imageLoaderUtil.display(models.getImage(), (ImageView) view);

                            }
                        });
                        community_service_viewBanner1.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, int position) {
                                // Position indexes listBaner, the same list given to setData, so a
                                // tapped page maps to its own banner entry.
                                commomUtil.goByBanner2(baseContext, listBaner.get(position));
                            }
                        });
                    }
                });
        // Uses Flag mode: the reply's msg.obj is turned into text and shown in the notice view.
        new HttpUtils().setUrl("http://mall.example:8080/app/api/property/getPropertyNotice")
                .setParams("cardCode", cardCode).setMode(HttpUtils.Mode.Flag).setClass(BannerModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        notice.setText(msg.obj.toString());
                    }
                });
    }

    @Override
    public void initDefaultData(Intent intent) {
        // For a card code of "A1", the key becomes "residence_A1", so each card keeps its own
        // saved residence.
        residecenCode = "residence_" + cardCode;
    }

    @Override
    public void onClick(View view) {
        residenceModel = (ResidenceModel) Paper.book().read(residecenCode);
        if (residenceModel == null) {
            // Every tile ends up here when nothing is stored. viewId is always the property tile's
            // id, whichever tile was tapped, and the storage key is passed along with it.
            startActivity(new Intent(baseContext, AddResidenceActivity.class).putExtra("viewId", R.id.community_property).
                    putExtra("residecenCode", residecenCode));
        } else {

            switch (view.getId()) {
                case R.id.community_property:
                    // Property fees open PayMoneyChooseActivity, while heating reuses
                    // PayMoneyActivity with a title extra.
                    startActivity(new Intent(baseContext, PayMoneyChooseActivity.class).putExtra("residenceModel", residenceModel));
                    break;
                case R.id.community_life:
                    startActivity(new Intent(baseContext, PayMoneyActivity.class).putExtra("title","供暖费").putExtra("residenceModel", residenceModel));
                    break;
                // The water and light tiles only show a toast and open no screen.
                case R.id.community_wather:
                    showToast("功能建设中");
                    break;
                case R.id.community_light:
                    showToast("功能建设中");
                    break;
            }
        }
    }

}

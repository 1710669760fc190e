/*
 * Lists the account numbers for one bill type, chosen by the "type" extra, and lets the user add
 * or edit them. The type sets the title, the request parameters and the adapter, and the add
 * button passes it on to PropertyAddActivity.
 */
package com.soltedor.org.community.property;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.community.model.PropertyModel;

public class PropertyListActivity extends NewBaseListActivity<PropertyModel> {

    String title = "";
    int type = 0;

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        // A missing extra gives 0, which falls to the default water title, as does any value other
        // than 1 to 3; for example, 2 yields "燃气费".
        type = intent.getIntExtra("type", 0);
        title = "水费";
        switch (type) {

            case 1:
                title = "电费";
                break;
            case 2:
                title = "燃气费";
                break;
            case 3:
                title = "宽带费";
                break;
            default:
                title = "水费";
        }
    }

    @Override
    public String getUrl() {
        return "http://mall.example:8080/shop/api/property/getPropertyMember";
    }

    @Override
    public Object[] getParam() {
        // Alternating key and value pairs; cardCode comes from the base class.
        return new Object[]{"type", type, "cardCode", cardCode};
    }

    @Override
    protected Class getObjClz() {
        return PropertyModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    TextView textView;

    @Override
    protected void initOtherView() {
        titleLayout.setDefault(title);
        titleLayout.initRightButton1("添加编号", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, PropertyAddActivity.class).putExtra("type", type));
            }
        });
    }

    @Override
    protected void initTop() {
        super.initTop();
        // Inflates the header layout into the top stub and shows the title chosen in
        // initDefaultData, so it depends on that method having run first.
        viewStubTop.setLayoutResource(R.layout.activity_wather_head);
        RelativeLayout relativeLayout = (RelativeLayout) viewStubTop.inflate();
        textView = initView(R.id.title, relativeLayout);
        textView.setTypeface(CirCleApplication.getIns().typeface);
        textView.setText(title);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter gets the type so that its edit screen opens with the same bill type.
        return new PropertyListAdapter(this, mData, type);
    }

    @Override
    protected void onMyRestart() {
        super.onMyRestart();
        getThreadType(1, true);
    }
}

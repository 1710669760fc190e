// Stand-in for FlycoTabLayout (com.flyco.tablayout.SegmentTabLayout), which is not served.
// The same tab row as CommonTabLayout, filled from plain titles.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class SegmentTabLayout extends CommonTabLayout {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null titles give an empty row in this stub, unlike the library, which throws
     * IllegalStateException for null or empty titles.
     */
    public void setTabData(String[] titles) {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        if (titles != null) {
            for (final String title : titles) {
                tabs.add(new CustomTabEntity() {
                    @Override
                    public String getTabTitle() {
                        return title;
                    }

                    @Override
                    public int getTabSelectedIcon() {
                        return 0;
                    }

                    @Override
                    public int getTabUnselectedIcon() {
                        return 0;
                    }
                });
            }
        }
        setTabData(tabs);
    }
}

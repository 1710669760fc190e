/*
 * A fragment shell whose layout id goes to CcBaseFragment, with activity_a_test as the default and
 * an empty lazyLoad.
 */
package com.soltedor.org.main;

import android.annotation.SuppressLint;

import com.soltedor.org.R;
import com.soltedor.org.base.fragment.CcBaseFragment;

@SuppressLint("ValidFragment")
public class MainFragment extends CcBaseFragment {
    public MainFragment() {
        super(R.layout.activity_a_test);
    }

    public MainFragment(int contentViewId) {
        super(contentViewId);
    }

    @Override
    protected void lazyLoad() {
        
    }
}

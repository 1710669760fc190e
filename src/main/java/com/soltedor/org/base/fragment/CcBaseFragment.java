package com.soltedor.org.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltedor.org.BaseInterface;
import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.title.CcTitleLayout;
import com.soltedor.org.base.commom.CommomUtil;

/**
 * 懒加载Fragment (older form): lazyLoad runs every time the page becomes visible once its view
 * exists (first display, pager page change, show after hide).
 * Fragments recreated by the system come back through the no-argument constructor of the
 * subclass; commomUtil and userId then fall back to CommomUtil.getIns() and the stored userId.
 */
public abstract class CcBaseFragment extends Fragment {

    private int layoutId;

    protected View view;
    protected Context baseContext;
    protected CommomUtil commomUtil;
    protected BaseInterface baseInterface;
    protected String userId;
    protected CcTitleLayout titleLayout;

    protected boolean isPrepared = false;

    public CcBaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    public CcBaseFragment(CommomUtil commomUtil, String userId, int layoutId) {
        this.commomUtil = commomUtil;
        this.userId = userId;
        this.layoutId = layoutId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseContext = context;
        if (commomUtil == null) {
            commomUtil = CommomUtil.getIns();
        }
        if (userId == null) {
            userId = commomUtil.getDefaultValue("userId");
        }
        baseInterface = new BaseInterfaceImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(layoutId, container, false);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint() && !isHidden()) {
            showPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            showPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isPrepared) {
            showPage();
        }
    }

    private void showPage() {
        onVisible();
        lazyLoad();
    }

    /**
     * Runs just before lazyLoad each time the page becomes visible.
     */
    protected void onVisible() {
    }

    protected abstract void lazyLoad();

    /**
     * Finds the title bar (R.id.titleLayout) inside the fragment's view.
     */
    public void initTitleView() {
        titleLayout = (CcTitleLayout) view.findViewById(R.id.titleLayout);
        if (titleLayout != null) titleLayout.setVisibility(View.VISIBLE);
    }
}

package com.soltedor.org.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.title.CcTitleLayout;
import com.soltedor.org.base.commom.CommomUtil;

/**
 * 懒加载Fragment: inflates its layout once and reports visibility.
 * firstInitViews runs once when the view is built; onFirstUserVisible the first time the page is
 * seen (in a ViewPager: when it becomes the current page), onUserVisible / onUserInvisible on
 * later changes (pager page changes, show/hide, reshow/hide from the host activity).
 */
public abstract class BaseFragment extends Fragment {

    private final int layoutId;

    protected View view;
    protected Context baseContext;
    protected CommomUtil commomUtil = CommomUtil.getIns();
    protected CcTitleLayout titleLayout;
    /**
     * 会员卡号 of the signed-in member ("" when signed out)
     */
    protected String cardCode;
    /**
     * True once the view exists and firstInitViews has run.
     */
    protected boolean isPrepared = false;

    private boolean isFirstVisible = true;
    private boolean isUserVisible = false;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseContext = context;
        commomUtil = CommomUtil.getIns();
        cardCode = commomUtil.getUserInfoValue("cardCode");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hasBundle(getArguments());
        }
    }

    /**
     * Reads the arguments; runs in onCreate when there are any.
     */
    protected void hasBundle(Bundle args) {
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
        if (!isPrepared) {
            firstInitViews(view);
            isPrepared = true;
        }
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isPrepared) {
            return;
        }
        if (hidden) {
            dispatchInvisible();
        } else {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (isUserVisible) {
            return;
        }
        isUserVisible = true;
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    private void dispatchInvisible() {
        if (!isUserVisible) {
            return;
        }
        isUserVisible = false;
        onUserInvisible();
    }

    /**
     * The host activity came back: the page the user sees hears onUserVisible again.
     */
    public void reshow() {
        cardCode = commomUtil != null ? commomUtil.getUserInfoValue("cardCode") : cardCode;
        if (isPrepared && getUserVisibleHint() && !isHidden()) {
            isUserVisible = false;
            dispatchVisible();
        }
    }

    /**
     * The host activity paused: the page the user sees hears onUserInvisible.
     */
    public void hide() {
        if (isPrepared) {
            dispatchInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DetoryViewAndThing();
    }

    /**
     * Finds the title bar (R.id.titleLayout) inside the fragment's view.
     */
    public void initTitleView() {
        titleLayout = (CcTitleLayout) view.findViewById(R.id.titleLayout);
        if (titleLayout != null) titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The fragment's view; throws when it has none yet (support 25.3.1 lacks it).
     */
    public final View requireView() {
        View v = getView();
        if (v == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return v;
    }

    public final Context requireContext() {
        Context c = getContext();
        if (c == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return c;
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity a = getActivity();
        if (a == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return a;
    }

    /**
     * 会员卡号 of the member signed in now ("" when signed out).
     */
    public String getCardCode() {
        cardCode = commomUtil != null ? commomUtil.getUserInfoValue("cardCode") : cardCode;
        return cardCode;
    }

    public void showToast(String msg) {
        if (commomUtil != null) commomUtil.showToast(msg);
    }

    protected abstract void firstInitViews(View view);

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract void DetoryViewAndThing();
}

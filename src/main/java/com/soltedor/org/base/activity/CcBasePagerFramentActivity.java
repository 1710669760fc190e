/*
 * Base screen that shows subclass fragments in a ViewPager under a TabLayout strip. initView finds
 * both views, reads the titles from getListTitle, and then setFragments builds the adapter and
 * links the tabs to the pager, so the titles exist before any tab is created. On each page change
 * the listener restores the plain title of the selected tab and calls onSelect. initTabHint adds a
 * marker image after a title, and selecting that tab clears the marker.
 */
package com.soltedor.org.base.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;

import com.soltedor.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentActivity基类
 *
 */
public abstract class CcBasePagerFramentActivity extends BaseActivity {
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected LinearLayout bg;

    /**
     * Placeholder titles that setTitle replaces. Both the tab text and the page titles index into
     * this array.
     */
    protected String[] titles = {"标签1", "标签2", "标签3", "标签4"};
    protected List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Index of the current page, updated by the page listener and used by initView as the start
     * page.
     */
    protected int position = 0;

    public abstract List<Fragment> getListFragment();

    public abstract String[] getListTitle();

    protected abstract void initTitle();

    public abstract void onSelect(int position);

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.default_pager_activity);
        bg = (LinearLayout) findViewById(R.id.all_bg);
    }

    /**
     * Resets every tab's text to its plain title, which removes any hint image.
     */
    protected void initTabText() {
        for (int i = 0; i < titles.length; i++) {
            String titleName = titles[i];
            tabLayout.getTabAt(i).setText(titleName);
        }
    }

    protected void initTabText(int position) {
        String titleName = titles[position];
        tabLayout.getTabAt(position).setText(titleName);
    }

    /**
     * Appends a space to each title and lays the hint drawable over that space as an ImageSpan.
     * For the title "abc", the text becomes "abc " and the span covers index 3 to 4. Bounds are
     * set to the drawable's intrinsic size because the span draws the drawable within its bounds.
     */
    protected void initTabHint() {
        for (int i = 0; i < titles.length; i++) {
            Drawable mSearchDrawable = ContextCompat.getDrawable(baseContext, R.mipmap.hint);
            mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(titles[i] + " ");
            ImageSpan span = new ImageSpan(mSearchDrawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, titles[i].length(), titles[i].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tabLayout.getTabAt(i).setText(spannableString);
        }
    }

    /**
     * Single-tab form, which marks one tab without touching the others.
     */
    protected void initTabHint(int position) {
        Drawable mSearchDrawable = ContextCompat.getDrawable(baseContext, R.mipmap.hint);
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(titles[position] + " ");
        ImageSpan span = new ImageSpan(mSearchDrawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, titles[position].length(), titles[position].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tabLayout.getTabAt(position).setText(spannableString);
    }

    @Override
    public void initView() {
        // setTitle runs before setFragments because setupWithViewPager takes its tab labels from
        // the adapter's getPageTitle.
        initTitle();
        InitViewPager();
        InitTextView();
        setTitle();
        setFragments(position);
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
    }

    private void InitTextView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    /**
     * An empty fragment list leaves the pager without an adapter and the tabs unlinked. The
     * offscreen limit equals the fragment count, so every page stays alive once created.
     */
    public void setFragments(int defaultIndex) {
        fragments = getListFragment();
        position = defaultIndex;
        if (fragments.size() > 0) {
            viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(defaultIndex);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public void setTitle() {
        titles = getListTitle();
    }

    @Override
    public void getData() {

    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Restores the plain label of the newly selected tab, clearing any hint. The length
            // check skips pages that have no title.
            position = arg0;
            if (position < titles.length) {
                initTabText(position);
            }
            onSelect(arg0);
        }
    }

    /**
     * Serves the list given to its constructor, so reassigning the activity's fragments field
     * later does not change it.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages beyond the titles array get an empty label.
            return position >= titles.length ? "" : titles[position];
        }
    }
}

/*
 * Base screen with three hand-built tabs above a ViewPager of subclass fragments. InitTextView
 * gathers the tab containers, labels and hint images into parallel lists. setTitle then labels and
 * wires one tab per title, and setFragments attaches the pages, each step relying on the one
 * before it. Tab clicks move the pager, and every page change recolours the tabs through
 * initTitleByPosition before calling onSelect.
 */
package com.soltedor.org.base.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentActivity基类
 *
 */
public abstract class CcBaseThreeFramentActivity extends BaseActivity {
	protected ViewPager viewPager;
	
	protected RelativeLayout title1;		
	protected RelativeLayout title2;		
	protected RelativeLayout title3;	
	protected TextView textView1;		
	protected TextView textView2;		
	protected TextView textView3;	
	protected ImageView hint1;		
	protected ImageView hint2;		
	protected ImageView hint3;	
	
	boolean flags[]={false,false,false};
	protected String[] titles = {"标签1", "标签2", "标签3"};
	String[] brNames = {"", "", ""};
	String[] fileds = {"", "", ""};
	/**
	 * Index 0 holds the background resource for unselected tabs and index 1 the one for the
	 * selected tab; 0 as a background resource clears the background. titleTextColor uses the same
	 * order for colour resources.
	 */
	protected int titleColor[] = {0,R.color.title2_bg_choose};
	protected int titleTextColor[] = {R.color.text_nochoose,R.color.text_choose};
	
	protected List<Fragment> fragments = new ArrayList<Fragment>();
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
		setContentView(R.layout.default_pager_three);

	}
	@Override
	public void initView() {
		StatusBarCompat.compatByColorId(this, R.color.title_bg);
		initTitle();
		// InitTextView must run before setTitle, which reads list1 and list2. setTitle must run
		// before setFragments, since initTitleByPosition iterates over titles.
		InitTextView();
		InitViewPager();
		setTitle();	
        setFragments(position);
	}

	private void InitViewPager() {
		viewPager = (ViewPager)findViewById(R.id.vPager);
		
	}
	/**
	 * Parallel lists indexed by tab: a tab's container, label and hint image share an index.
	 */
	List<RelativeLayout> list1 = new ArrayList<RelativeLayout>();
	List<TextView> list2 = new ArrayList<TextView>();
	List<ImageView> list3 = new ArrayList<ImageView>();
	
	protected void InitTextView() {
		title1 = (RelativeLayout) initView(R.id.tab_1);
		title2 = (RelativeLayout) initView(R.id.tab_2);
		title3 = (RelativeLayout) initView(R.id.tab_3);
		
		textView1 = (TextView) initView(R.id.text_1);
		textView2 = (TextView) initView(R.id.text_2);
		textView3 = (TextView) initView(R.id.text_3);
		
		hint1 = (ImageView) initView(R.id.hint_1);
		hint2 = (ImageView) initView(R.id.hint_2);
		hint3 = (ImageView) initView(R.id.hint_3);
		
		list1.add(title1);
		list1.add(title2);
		list1.add(title3);
		list2.add(textView1);
		list2.add(textView2);
		list2.add(textView3);
		list3.add(hint1);
		list3.add(hint2);
		list3.add(hint3);
	}
	
	protected MyPagerAdapter myPagerAdapter = null;
	
	public void setFragments(int defaultIndex) {
		fragments = getListFragment(); 
		position = defaultIndex;
		// Nothing is attached when the fragment list is empty. The offscreen limit equals the page
		// count, so all pages stay alive.
		if(fragments.size()>0){
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(myPagerAdapter);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPager.setOffscreenPageLimit(fragments.size());
			// Setting the pager to the page it already shows does not report a selection, so page
			// 0 is coloured here by hand. Other indices are coloured by the listener.
			if(defaultIndex==0){
				initTitleByPosition(0);
			}
			viewPager.setCurrentItem(defaultIndex);			
		}
	}
	
	/**
	 * Only as many tabs as there are titles are labelled, given listeners and made visible; the
	 * rest keep their layout visibility. Both the container and the label get a click listener for
	 * the tab's index.
	 */
	public void setTitle(){
		titles = getListTitle();
		if(titles.length > 0){
			
			for(int i=0; i < titles.length ; i++){
				list2.get(i).setText(titles[i]);
				list1.get(i).setOnClickListener(new MyOnClickListener(i));
				list2.get(i).setOnClickListener(new MyOnClickListener(i));
				list1.get(i).setVisibility(View.VISIBLE);
			}
		}				
	}
	
	/**
	 * Takes effect at the next call to initTitleByPosition. The array needs at least two entries.
	 */
	public void setTitleColor(int[] titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleTextColor(int[] titleTextColor) {
		this.titleTextColor = titleTextColor;
	}
	
	/**
	 * With three titles and position 1, tab 1 gets the selected text colour and background and its
	 * hint is hidden, while tabs 0 and 2 get the unselected ones. Hints on unselected tabs stay as
	 * they are.
	 */
	protected void initTitleByPosition(int position) {
		for(int i=0;i<titles.length;i++){
			if(i==position){
				
				list2.get(i).setTextColor(this.getResources().getColor(titleTextColor[1]));
				list1.get(i).setBackgroundResource(titleColor[1]);
				list3.get(i).setVisibility(View.GONE);
			}else{
				list2.get(i).setTextColor(this.getResources().getColor(titleTextColor[0]));
				list1.get(i).setBackgroundResource(titleColor[0]);
			}
		}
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

	protected class MyPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null instead of indexing a missing or empty list.
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No page titles are supplied, because the tab views draw their own labels.
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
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
			position = arg0;
			// Tabs are recoloured before onSelect, so subclasses run with the new selection
			// already applied.
			initTitleByPosition(arg0);
			onSelect(position);
		}
	}
	
	/**
	 * Moves the pager to the tab's index. The resulting page change, not this listener, recolours
	 * the tabs, so clicking the current tab changes nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener{  
		private int index = 0;  
		public MyOnClickListener(int position){  
			index = position;  
		}  
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);  
		}
	}
}

/*
 * Shows a ViewPagerWithTips whose adapter makes one TestFragment per entry of a fixed five-item
 * list. Each page receives its index as a string argument, so the list only sets the page count
 * and its text is never read.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.OuterTabPageIndicator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.ui.ViewPagerWithTips;

import java.util.ArrayList;
import java.util.List;

public class SrpGroupFragment extends Fragment {

	private MyAdapter adapter;
	private ViewPagerWithTips viewpager;
	private OuterTabPageIndicator outerTabPageIndicator;
    private List<String> list = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.srpgroupfragment, null);
		initUI(root);
		return root;
	}

	private void initUI(View view) {
		viewpager = (ViewPagerWithTips) view.findViewById(R.id.srpgroup_viewpager);
		outerTabPageIndicator = (OuterTabPageIndicator) view.findViewById(R.id.srpgroup_outer);
		// The pages belong to this fragment's child manager, so they follow its view.
		adapter = new MyAdapter(getChildFragmentManager());
		viewpager.setAdapter(adapter);
		// The list is a field, so it is emptied before each onCreateView on the same instance
		// adds its five entries.
		list.clear();
		for (int i = 0; i < 5; i++) {
			list.add("pos" + i);
		}
		adapter.setList(list);
		// The count grew after setAdapter, and ViewPager requires this notification when an
		// adapter's count changes.
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Pages can be destroyed and their state saved as the user swipes, so getItem is expected to
	 * build a new fragment each time.
	 */
	private class MyAdapter extends FragmentStatePagerAdapter{
		private List<String> navs = new ArrayList<String>();

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public void setList(List<String> list) {
			// The caller's list is stored, not copied, so later changes to it alter getCount.
			this.navs = list;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			Fragment frag = new TestFragment();
			// The index is stored as text, so position 3 arrives as "3".
			args.putString("number", position + "");
			frag.setArguments(args);
			return frag;
		}

		@Override
		public int getCount() {
			return navs.size();
		}
		
	}

}

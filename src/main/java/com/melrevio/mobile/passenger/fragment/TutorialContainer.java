/*
 * Hosts a ViewPager of tutorial pages with a line indicator underneath. The layout is inflated in
 * onCreateView, and onActivityCreated then sets the title from the "item_number" argument, builds
 * both adapters and gives the pager one of them, chosen by comparing Constants.CUSTOM_ID_TAXIS
 * with a fixed id.
 */
package com.melrevio.mobile.passenger.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.adapter.TutorialFragmentAdapter;
import com.melrevio.mobile.passenger.adapter.TutorialFragmentAdapterCoop;
import com.melrevio.mobile.passenger.util.Constants;

public class TutorialContainer extends Fragment{
	
	private TutorialFragmentAdapter      mAdapter;
	private TutorialFragmentAdapterCoop  mAdapterCoop;
	private ViewPager 				     mPager;
	private PageIndicator 			     mIndicator;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every step below needs the host activity for the title, resources and the application
		// context.
		if(getActivity()!=null){
			int position = getArguments().getInt("item_number");
			String title = getResources().getStringArray(R.array.menu_array)[position];
		    getActivity().setTitle(title);
			mAdapter     = new TutorialFragmentAdapter(getFragmentManager(),
					getActivity().getApplicationContext());
			
			mAdapterCoop  = new TutorialFragmentAdapterCoop(getFragmentManager(),
					getActivity().getApplicationContext());
			
			mPager       = (ViewPager) this.getView().findViewById(R.id.viewPager);
			// The comparison ignores case; with CUSTOM_ID_TAXIS as defined in Constants it is
			// false, so the standard adapter is used.
			if (Constants.CUSTOM_ID_TAXIS.equalsIgnoreCase("33047")) {
				mPager.setAdapter(mAdapterCoop);
			} else {
				mPager.setAdapter(mAdapter);
			}
			
			// The cast requires the indicator view in the layout to be a LinePageIndicator.
			mIndicator = (LinePageIndicator)this.getView().findViewById(R.id.indicator);
			mIndicator.setViewPager(mPager);
		}
	}	
	
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_container, container, false);
	  }

}
